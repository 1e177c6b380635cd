/*
 * Binds the item_zoomed_image layout, a FrameLayout root with one required ImageView. The inflate
 * methods build the view and pass it to bind. bind returns the holder when iv_zoom_image is found
 * and otherwise throws with that ID's name.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemZoomedImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivZoomImage;

  private ItemZoomedImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivZoomImage) {
    this.rootView = rootView;
    this.ivZoomImage = ivZoomImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZoomedImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZoomedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off and attaches by hand if requested. A null parent is only valid
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.item_zoomed_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZoomedImageBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup means any failure here is always the ImageView. The break carries its ID
    // to the error path.
    missingId: {
      id = R.id.iv_zoom_image;
      ImageView ivZoomImage = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ItemZoomedImageBinding((FrameLayout) rootView, ivZoomImage);
    }
    // Builds the readable resource name shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
