/*
 * Wraps the item_freight_place_order_new layout, a LinearLayout root with two text views,
 * textViewFreightPrice and textViewFreightText. inflate creates the tree and hands it to bind.
 * bind resolves both views once, keeps them in final fields, and throws with the resource name of
 * the first one it cannot find.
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

public final class ItemFreightPlaceOrderNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewFreightPrice;

  @NonNull
  public final TextView textViewFreightText;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private ItemFreightPlaceOrderNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewFreightPrice, @NonNull TextView textViewFreightText) {
    this.rootView = rootView;
    this.textViewFreightPrice = textViewFreightPrice;
    this.textViewFreightText = textViewFreightText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreightPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFreightPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false lets the parent supply layout params.
    // Attaching, when asked for, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_freight_place_order_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreightPlaceOrderNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Price is looked up before text, so when both are missing the message names
      // text_view_freight_price.
      id = R.id.text_view_freight_price;
      TextView textViewFreightPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewFreightPrice == null) {
        break missingId;
      }

      id = R.id.text_view_freight_text;
      TextView textViewFreightText = ViewBindings.findChildViewById(rootView, id);
      if (textViewFreightText == null) {
        break missingId;
      }

      return new ItemFreightPlaceOrderNewBinding((LinearLayout) rootView, textViewFreightPrice,
          textViewFreightText);
    }
    // getResourceName maps the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
