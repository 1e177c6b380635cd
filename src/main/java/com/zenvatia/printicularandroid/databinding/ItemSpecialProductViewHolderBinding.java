/*
 * Binds the item_special_product_view_holder layout: a LinearLayout root holding an image and two
 * text views, presumably for a product's picture, name and price. Callers either inflate a fresh
 * copy through one of the two inflate methods, or call bind on a view they already have. In both
 * cases bind resolves the three children in a fixed order. It constructs the holder only after all
 * three are found, and otherwise throws with the missing ID.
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

public final class ItemSpecialProductViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewProductImage;

  @NonNull
  public final TextView textViewProductName;

  @NonNull
  public final TextView textViewProductPrice;

  private ItemSpecialProductViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewProductImage, @NonNull TextView textViewProductName,
      @NonNull TextView textViewProductPrice) {
    this.rootView = rootView;
    this.imageViewProductImage = imageViewProductImage;
    this.textViewProductName = textViewProductName;
    this.textViewProductPrice = textViewProductPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpecialProductViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container. The root is built without parent layout
    // params, so its own width and height attributes may not apply until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpecialProductViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The inflater always returns the layout's own
    // root, which the code may then attach to the parent itself, and that root is what bind
    // expects.
    View root = inflater.inflate(R.layout.item_special_product_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecialProductViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order image, name, price, and only the first absent one is reported. If
    // both the name and the price views were missing, the message would name
    // text_view_product_name.
    missingId: {
      id = R.id.image_view_product_image;
      ImageView imageViewProductImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProductImage == null) {
        break missingId;
      }

      id = R.id.text_view_product_name;
      TextView textViewProductName = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductName == null) {
        break missingId;
      }

      id = R.id.text_view_product_price;
      TextView textViewProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductPrice == null) {
        break missingId;
      }

      return new ItemSpecialProductViewHolderBinding((LinearLayout) rootView, imageViewProductImage,
          textViewProductName, textViewProductPrice);
    }
    // getResourceName gives the full package:type/entry form of the ID held at the break, which is
    // what the exception message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
