/*
 * Holds the two TextViews of the item_total_place_order_new layout under its LinearLayout root,
 * one for a total figure and one for its label. bind checks the price view and then the text view,
 * and builds the holder only when both exist. Both inflate methods go through bind, so the
 * missing-view check also guards freshly inflated layouts.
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

public final class ItemTotalPlaceOrderNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first in bind, so it is the one reported when both views are absent.
   */
  @NonNull
  public final TextView textViewTotalPrice;

  @NonNull
  public final TextView textViewTotalText;

  private ItemTotalPlaceOrderNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewTotalPrice, @NonNull TextView textViewTotalText) {
    this.rootView = rootView;
    this.textViewTotalPrice = textViewTotalPrice;
    this.textViewTotalText = textViewTotalText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTotalPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTotalPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only receives the parent to compute layout params. Adding to the parent happens
    // below, so a null parent with attachToParent set would fail at addView.
    View root = inflater.inflate(R.layout.item_total_place_order_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTotalPlaceOrderNewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so after a break it names the view that was not found.
    // For example, id holds text_view_total_text if only the label is missing.
    missingId: {
      id = R.id.text_view_total_price;
      TextView textViewTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalPrice == null) {
        break missingId;
      }

      id = R.id.text_view_total_text;
      TextView textViewTotalText = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalText == null) {
        break missingId;
      }

      // Both children are known non-null here, and the root must be a LinearLayout or the cast
      // throws.
      return new ItemTotalPlaceOrderNewBinding((LinearLayout) rootView, textViewTotalPrice,
          textViewTotalText);
    }
    // Reached only through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
