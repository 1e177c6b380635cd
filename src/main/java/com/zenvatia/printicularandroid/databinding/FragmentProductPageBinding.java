/*
 * Wraps the fragment_product_page layout, whose root is a FrameLayout. It has fields for a retry
 * button, a ConstraintLayout named clRetry, a FrameLayout named flProgress and a thumbnail
 * RecyclerView. inflate builds the tree and passes it to bind, which finds the four views once and
 * throws with the resource name of the first one missing.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class FragmentProductPageBinding implements ViewBinding {
  /**
   * The root is a FrameLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ConstraintLayout clRetry;

  /**
   * This FrameLayout is distinct from rootView; bind finds it below the root, never as the root
   * itself.
   */
  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final RecyclerView rvThumbnails;

  private FragmentProductPageBinding(@NonNull FrameLayout rootView, @NonNull Button btnRetry,
      @NonNull ConstraintLayout clRetry, @NonNull FrameLayout flProgress,
      @NonNull RecyclerView rvThumbnails) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.clRetry = clRetry;
    this.flProgress = flProgress;
    this.rvThumbnails = rvThumbnails;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_product_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductPageBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, starting with btn_retry, so the first absent view in that
    // order is the one reported.
    missingId: {
      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.cl_retry;
      ConstraintLayout clRetry = ViewBindings.findChildViewById(rootView, id);
      if (clRetry == null) {
        break missingId;
      }

      id = R.id.fl_progress;
      FrameLayout flProgress = ViewBindings.findChildViewById(rootView, id);
      if (flProgress == null) {
        break missingId;
      }

      id = R.id.rv_thumbnails;
      RecyclerView rvThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (rvThumbnails == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a FrameLayout.
      return new FragmentProductPageBinding((FrameLayout) rootView, btnRetry, clRetry, flProgress,
          rvThumbnails);
    }
    // Reached only through a break, with id set to the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
