/*
 * Binds the item_product_category_view_holder layout, exposing an ImageView and a TextView under a
 * ConstraintLayout root. inflate builds the tree and delegates to bind. bind resolves
 * imageViewImage before textViewProductCategoryName and returns a holder only when both are found.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemProductCategoryViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final TextView textViewProductCategoryName;

  private ItemProductCategoryViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewImage, @NonNull TextView textViewProductCategoryName) {
    this.rootView = rootView;
    this.imageViewImage = imageViewImage;
    this.textViewProductCategoryName = textViewProductCategoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductCategoryViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductCategoryViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_product_category_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductCategoryViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the first check. If the image is absent, bind reports imageViewImage even when the
      // name TextView is also missing.
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, R.id.imageViewImage);
      if (imageViewImage == null) {
        id = R.id.imageViewImage;
        break missingId;
      }
      TextView textViewProductCategoryName = ViewBindings.findChildViewById(rootView, R.id.textViewProductCategoryName);
      if (textViewProductCategoryName == null) {
        id = R.id.textViewProductCategoryName;
        break missingId;
      }
      // The layout's root element must be a ConstraintLayout for this cast to succeed.
      return new ItemProductCategoryViewHolderBinding((ConstraintLayout) rootView, imageViewImage,
          textViewProductCategoryName);
    }
    // id is set by whichever check broke out of the block, so the message names exactly one
    // missing view, for example one ending in :id/textViewProductCategoryName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
