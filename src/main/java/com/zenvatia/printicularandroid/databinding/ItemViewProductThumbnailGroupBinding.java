/*
 * Binds the item_view_product_thumbnail_group layout, whose LinearLayout root holds a RecyclerView
 * of thumbnails and two TextViews, named for the product name and an unavailable notice. Inflation
 * and binding share one path: each inflate overload creates the view and then calls bind. bind
 * resolves all three children before constructing the holder, so a holder never exists with some
 * views unresolved. The first child not found is reported by name in a NullPointerException.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemViewProductThumbnailGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the reference is held here. Any adapter or layout manager for it is set up outside this
   * holder.
   */
  @NonNull
  public final RecyclerView recyclerViewThumbnail;

  @NonNull
  public final TextView textViewProductName;

  @NonNull
  public final TextView textViewUnavailable;

  private ItemViewProductThumbnailGroupBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewThumbnail, @NonNull TextView textViewProductName,
      @NonNull TextView textViewUnavailable) {
    this.rootView = rootView;
    this.recyclerViewThumbnail = recyclerViewThumbnail;
    this.textViewProductName = textViewProductName;
    this.textViewUnavailable = textViewUnavailable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewProductThumbnailGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewProductThumbnailGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve the root's layout params. If attachToParent is true,
    // the parent must be non-null for the addView below to work.
    View root = inflater.inflate(R.layout.item_view_product_thumbnail_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewProductThumbnailGroupBinding bind(@NonNull View rootView) {
    int id;
    // Search order is thumbnail list, product name, unavailable notice. If the list is present but
    // both text views are missing, id stops at text_view_product_name and only that ID is
    // reported.
    missingId: {
      id = R.id.recycler_view_thumbnail;
      RecyclerView recyclerViewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewThumbnail == null) {
        break missingId;
      }

      id = R.id.text_view_product_name;
      TextView textViewProductName = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductName == null) {
        break missingId;
      }

      id = R.id.text_view_unavailable;
      TextView textViewUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnavailable == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new ItemViewProductThumbnailGroupBinding((LinearLayout) rootView,
          recyclerViewThumbnail, textViewProductName, textViewUnavailable);
    }
    // Only a failed lookup reaches here, with id holding the ID of the view that was searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
