/*
 * Binds item_product_feature_thumbnail: a thumbnail and a tick ImageView plus price, long
 * description, name and shipping TextViews inside a LinearLayout. bind checks the six ids in
 * declaration order and returns a holder only when all are found; the first absent one ends the
 * search and is reported by resource name. The inflate overloads differ only in whether a parent
 * is given and whether the root is added to it.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemProductFeatureThumbnailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProductLongDescription;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvShipping;

  private ItemProductFeatureThumbnailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivThumbnail, @NonNull ImageView ivTick, @NonNull TextView tvPrice,
      @NonNull TextView tvProductLongDescription, @NonNull TextView tvProductName,
      @NonNull TextView tvShipping) {
    this.rootView = rootView;
    this.ivThumbnail = ivThumbnail;
    this.ivTick = ivTick;
    this.tvPrice = tvPrice;
    this.tvProductLongDescription = tvProductLongDescription;
    this.tvProductName = tvProductName;
    this.tvShipping = tvShipping;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductFeatureThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductFeatureThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attachment; the parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_product_feature_thumbnail, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductFeatureThumbnailBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id and then searches, so leaving the block at any step carries the id of the
    // view just sought.
    missingId: {
      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_tick;
      ImageView ivTick = ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      // Example: if iv_thumbnail and iv_tick exist but tv_price does not, the method throws with a
      // message naming tv_price, even when later views such as tv_shipping are also absent.
      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_long_description;
      TextView tvProductLongDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProductLongDescription == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_shipping;
      TextView tvShipping = ViewBindings.findChildViewById(rootView, id);
      if (tvShipping == null) {
        break missingId;
      }

      // Construction happens only after all six lookups succeeded, so no field is ever null.
      return new ItemProductFeatureThumbnailBinding((LinearLayout) rootView, ivThumbnail, ivTick,
          tvPrice, tvProductLongDescription, tvProductName, tvShipping);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
