/*
 * Binds the layout_order_pick_up_address layout: a LinearLayout root holding eight TextViews,
 * named for a store name, a pickup-at label, a contact name, a phone number and address lines.
 * Either inflate method inflates the layout and returns the result of bind. bind looks up each
 * TextView in turn and only constructs the holder after all eight are found. Unlike the
 * delivery-address layout, there is no help button or city field here, and a phone number view is
 * required.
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

public final class LayoutOrderPickUpAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first in bind, so its absence is reported ahead of any other missing view.
   */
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
  public final TextView textViewPhoneNumber;

  @NonNull
  public final TextView textViewPickupAt;

  /**
   * Looked up last in bind, so it is reported only when all seven earlier views exist.
   */
  @NonNull
  public final TextView textViewStoreName;

  /**
   * Only bind calls this, with every view already verified non-null.
   */
  private LayoutOrderPickUpAddressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewAddressCountry, @NonNull TextView textViewAddressLine1,
      @NonNull TextView textViewAddressLine2, @NonNull TextView textViewAddressPostCode,
      @NonNull TextView textViewName, @NonNull TextView textViewPhoneNumber,
      @NonNull TextView textViewPickupAt, @NonNull TextView textViewStoreName) {
    this.rootView = rootView;
    this.textViewAddressCountry = textViewAddressCountry;
    this.textViewAddressLine1 = textViewAddressLine1;
    this.textViewAddressLine2 = textViewAddressLine2;
    this.textViewAddressPostCode = textViewAddressPostCode;
    this.textViewName = textViewName;
    this.textViewPhoneNumber = textViewPhoneNumber;
    this.textViewPickupAt = textViewPickupAt;
    this.textViewStoreName = textViewStoreName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderPickUpAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderPickUpAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off so the layout root is returned and passed to bind. It is attached
    // to the parent by hand only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_order_pick_up_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderPickUpAddressBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID to id and then searches, breaking on the first miss. For example, if
    // the phone number and store name views are both absent, the break at the phone lookup leaves
    // id as text_view_phone_number, and the store name is never checked.
    missingId: {
      id = R.id.text_view_address_country;
      TextView textViewAddressCountry = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressCountry == null) {
        break missingId;
      }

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

      // Unlike the delivery-address layout, this layout requires a phone number view.
      id = R.id.text_view_phone_number;
      TextView textViewPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhoneNumber == null) {
        break missingId;
      }

      id = R.id.text_view_pickup_at;
      TextView textViewPickupAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewPickupAt == null) {
        break missingId;
      }

      id = R.id.text_view_store_name;
      TextView textViewStoreName = ViewBindings.findChildViewById(rootView, id);
      if (textViewStoreName == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException. The eight views are
      // passed in constructor order, which here matches the lookup order.
      return new LayoutOrderPickUpAddressBinding((LinearLayout) rootView, textViewAddressCountry,
          textViewAddressLine1, textViewAddressLine2, textViewAddressPostCode, textViewName,
          textViewPhoneNumber, textViewPickupAt, textViewStoreName);
    }
    // Only a break reaches here. The message names the first view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
