/*
 * Gives access to the price and quantity texts of item_order_line inside a LinearLayout root.
 * Inflating and binding are split, so a view inflated elsewhere can be wrapped with bind alone,
 * while inflate covers both steps. Either way both TextViews must exist, or an exception names the
 * first absent one.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemOrderLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewProductPrice;

  @NonNull
  public final TextView textViewProductQuantity;

  private ItemOrderLineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewProductPrice, @NonNull TextView textViewProductQuantity) {
    this.rootView = rootView;
    this.textViewProductPrice = textViewProductPrice;
    this.textViewProductQuantity = textViewProductQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached; the parent, when given, still informs its layout parameters.
    View root = inflater.inflate(R.layout.item_order_line, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Price is checked first, so if both texts are absent the message names
      // text_view_product_price.
      id = R.id.text_view_product_price;
      TextView textViewProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductPrice == null) {
        break missingId;
      }

      // Reached only when the price view was found; reassigning id keeps the error message aligned
      // with the lookup that failed.
      id = R.id.text_view_product_quantity;
      TextView textViewProductQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductQuantity == null) {
        break missingId;
      }

      return new ItemOrderLineBinding((LinearLayout) rootView, textViewProductPrice,
          textViewProductQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
