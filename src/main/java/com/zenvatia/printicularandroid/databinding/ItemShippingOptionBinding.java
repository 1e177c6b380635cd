/*
 * Binds item_shipping_option, giving access to the option name, price and shipping time TextViews
 * under a LinearLayout root. bind looks them up in that order and builds the holder only after all
 * three are found; otherwise the first absent one is named in a NullPointerException. inflate
 * creates the tree unattached and adds it to the parent only when requested.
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

public final class ItemShippingOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewShippingOptionName;

  @NonNull
  public final TextView textViewShippingPrice;

  @NonNull
  public final TextView textViewShippingTime;

  private ItemShippingOptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewShippingOptionName, @NonNull TextView textViewShippingPrice,
      @NonNull TextView textViewShippingTime) {
    this.rootView = rootView;
    this.textViewShippingOptionName = textViewShippingOptionName;
    this.textViewShippingPrice = textViewShippingPrice;
    this.textViewShippingTime = textViewShippingTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShippingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShippingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_shipping_option, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShippingOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_view_shipping_option_name;
      TextView textViewShippingOptionName = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippingOptionName == null) {
        break missingId;
      }

      // Example: if only text_view_shipping_price is absent, the break happens here after the name
      // was found, and the message names that price id.
      id = R.id.text_view_shipping_price;
      TextView textViewShippingPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippingPrice == null) {
        break missingId;
      }

      id = R.id.text_view_shipping_time;
      TextView textViewShippingTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippingTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a LinearLayout.
      return new ItemShippingOptionBinding((LinearLayout) rootView, textViewShippingOptionName,
          textViewShippingPrice, textViewShippingTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
