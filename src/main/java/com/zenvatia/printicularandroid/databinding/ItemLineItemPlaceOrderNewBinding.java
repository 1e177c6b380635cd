/*
 * Binds the item_line_item_place_order_new layout, exposing two required TextViews under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind resolves
 * text_view_total_price first and text_view_total_text second, and returns the holder only when
 * both exist.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemLineItemPlaceOrderNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewTotalPrice;

  @NonNull
  public final TextView textViewTotalText;

  private ItemLineItemPlaceOrderNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewTotalPrice, @NonNull TextView textViewTotalText) {
    this.rootView = rootView;
    this.textViewTotalPrice = textViewTotalPrice;
    this.textViewTotalText = textViewTotalText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLineItemPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLineItemPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_line_item_place_order_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLineItemPlaceOrderNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides the error. If both views are missing, only text_view_total_price is
      // reported, because the block is left at the first null.
      TextView textViewTotalPrice = ViewBindings.findChildViewById(rootView, R.id.text_view_total_price);
      if (textViewTotalPrice == null) {
        id = R.id.text_view_total_price;
        break missingId;
      }
      TextView textViewTotalText = ViewBindings.findChildViewById(rootView, R.id.text_view_total_text);
      if (textViewTotalText == null) {
        id = R.id.text_view_total_text;
        break missingId;
      }
      return new ItemLineItemPlaceOrderNewBinding((ConstraintLayout) rootView, textViewTotalPrice,
          textViewTotalText);
    }
    // This code runs only after a break, so id holds the id of the view that was missing. For
    // example, a missing total text yields a message ending in :id/text_view_total_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
