/*
 * Binds the layout_order_delivery_address layout: a LinearLayout root with a help ImageButton and
 * seven TextViews, named for the recipient, address lines, city, post code, country and a ship-to
 * label. The inflate methods inflate the layout and always end in bind. bind resolves the eight
 * children one at a time in a fixed order and builds the holder only when all eight exist. The
 * first child not found ends binding with a NullPointerException naming its ID.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutOrderDeliveryAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only non-TextView child, and the first one bind looks for.
   */
  @NonNull
  public final ImageButton buttonHelp;

  @NonNull
  public final TextView textViewAddressCity;

  @NonNull
  public final TextView textViewAddressCountry;

  @NonNull
  public final TextView textViewAddressLine1;

  @NonNull
  public final TextView textViewAddressLine2;

  @NonNull
  public final TextView textViewAddressPostCode;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewShipTo;

  /**
   * Receives views already checked for null by bind. Because it is private, bind is the only way
   * to construct a holder.
   */
  private LayoutOrderDeliveryAddressBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonHelp, @NonNull TextView textViewAddressCity,
      @NonNull TextView textViewAddressCountry, @NonNull TextView textViewAddressLine1,
      @NonNull TextView textViewAddressLine2, @NonNull TextView textViewAddressPostCode,
      @NonNull TextView textViewName, @NonNull TextView textViewShipTo) {
    this.rootView = rootView;
    this.buttonHelp = buttonHelp;
    this.textViewAddressCity = textViewAddressCity;
    this.textViewAddressCountry = textViewAddressCountry;
    this.textViewAddressLine1 = textViewAddressLine1;
    this.textViewAddressLine2 = textViewAddressLine2;
    this.textViewAddressPostCode = textViewAddressPostCode;
    this.textViewName = textViewName;
    this.textViewShipTo = textViewShipTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderDeliveryAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderDeliveryAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. When attachToParent is true, the
    // parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.layout_order_delivery_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderDeliveryAddressBinding bind(@NonNull View rootView) {
    int id;
    // The search order is help button, city, country, line1, line2, post code, name, ship-to, and
    // each step writes its ID to id before searching. For example, if line1 and name are both
    // missing, the break at line1 leaves id as text_view_address_line1, the name view is never
    // searched, and only line1 is reported.
    missingId: {
      id = R.id.button_help;
      ImageButton buttonHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = R.id.text_view_address_city;
      TextView textViewAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressCity == null) {
        break missingId;
      }

      id = R.id.text_view_address_country;
      TextView textViewAddressCountry = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressCountry == null) {
        break missingId;
      }

      // line1 and line2 are separate required views, so an address layout that lacks either one
      // fails to bind.
      id = R.id.text_view_address_line1;
      TextView textViewAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressLine1 == null) {
        break missingId;
      }

      id = R.id.text_view_address_line2;
      TextView textViewAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressLine2 == null) {
        break missingId;
      }

      id = R.id.text_view_address_post_code;
      TextView textViewAddressPostCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressPostCode == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // This is the last lookup. Getting past it means all eight children were found.
      id = R.id.text_view_ship_to;
      TextView textViewShipTo = ViewBindings.findChildViewById(rootView, id);
      if (textViewShipTo == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order. A root that is
      // not a LinearLayout throws ClassCastException here.
      return new LayoutOrderDeliveryAddressBinding((LinearLayout) rootView, buttonHelp,
          textViewAddressCity, textViewAddressCountry, textViewAddressLine1, textViewAddressLine2,
          textViewAddressPostCode, textViewName, textViewShipTo);
    }
    // Converts the ID held at the break into its package:type/entry resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
