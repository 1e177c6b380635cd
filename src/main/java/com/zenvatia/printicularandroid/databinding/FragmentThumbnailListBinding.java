/*
 * Wraps the fragment_thumbnail_list layout, a FrameLayout root with one RecyclerView, and exposes
 * that view as recyclerViewThumbnails. inflate creates the tree and passes it to bind, which looks
 * the recycler view up once and throws with its resource name if the layout has none.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class FragmentThumbnailListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewThumbnails;

  private FragmentThumbnailListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerViewThumbnails) {
    this.rootView = rootView;
    this.recyclerViewThumbnails = recyclerViewThumbnails;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThumbnailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThumbnailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params from it. Attaching happens
    // below, and it requires the parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_thumbnail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThumbnailListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view_thumbnails;
      // Only descendants of rootView are searched, so the root itself cannot satisfy this lookup.
      RecyclerView recyclerViewThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewThumbnails == null) {
        break missingId;
      }

      // The cast fails if the root is not a FrameLayout.
      return new FragmentThumbnailListBinding((FrameLayout) rootView, recyclerViewThumbnails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
