/*
 * Binds a cart-photo item whose whole layout is one ImageView, exposing that view both through
 * getRoot and as cartPhotoImageView.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class ItemCartPhotoBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Refers to the same object as rootView, because bind passes the root in for both.
   */
  @NonNull
  public final ImageView cartPhotoImageView;

  private ItemCartPhotoBinding(@NonNull ImageView rootView,
      @NonNull ImageView cartPhotoImageView) {
    this.rootView = rootView;
    this.cartPhotoImageView = cartPhotoImageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cart_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartPhotoBinding bind(@NonNull View rootView) {
    // Null is rejected here with the message rootView; without this, the casts below would let
    // null through into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the photo view, so no id lookup is done; a root of another type fails
    // here with ClassCastException.
    ImageView cartPhotoImageView = (ImageView) rootView;

    return new ItemCartPhotoBinding((ImageView) rootView, cartPhotoImageView);
  }
}
