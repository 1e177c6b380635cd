/*
 * Holds the thumbnail ImageView of item_order_details_thumbnail together with its LinearLayout
 * root; both inflate overloads create the tree and call bind, which throws at once if the image is
 * absent.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemOrderDetailsThumbnailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewThumbnail;

  private ItemOrderDetailsThumbnailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewThumbnail) {
    this.rootView = rootView;
    this.imageViewThumbnail = imageViewThumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderDetailsThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form, equal to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderDetailsThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_order_details_thumbnail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderDetailsThumbnailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search covers the descendants of rootView, so an id set on the root itself is not
      // matched here.
      id = R.id.image_view_thumbnail;
      ImageView imageViewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumbnail == null) {
        break missingId;
      }

      return new ItemOrderDetailsThumbnailBinding((LinearLayout) rootView, imageViewThumbnail);
    }
    // getResourceName turns the int id into its package-qualified name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
