/*
 * Wraps item_savings_place_order_new, exposing its savings price TextView and its LinearLayout
 * root; both inflate overloads create the view tree and delegate to bind, which throws if that
 * text view is absent.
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

public final class ItemSavingsPlaceOrderNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewSavingsPrice;

  private ItemSavingsPlaceOrderNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewSavingsPrice) {
    this.rootView = rootView;
    this.textViewSavingsPrice = textViewSavingsPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSavingsPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSavingsPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so bind receives the inflated root; attaching is done by the next step only
    // when asked.
    View root = inflater.inflate(R.layout.item_savings_place_order_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSavingsPlaceOrderNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_view_savings_price;
      // Searches only below rootView, so an id placed on the root itself would not be found.
      TextView textViewSavingsPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewSavingsPrice == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, or the cast throws ClassCastException.
      return new ItemSavingsPlaceOrderNewBinding((LinearLayout) rootView, textViewSavingsPrice);
    }
    // Turns the numeric id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
