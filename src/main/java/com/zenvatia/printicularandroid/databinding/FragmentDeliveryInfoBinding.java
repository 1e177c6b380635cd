/*
 * Wraps the fragment_delivery_info layout, a LinearLayout that holds six TextInputEditText fields
 * and six TextInputLayout fields, named for the same address parts: address, line two, city,
 * state, zip and country. inflate builds the tree and hands it to bind, which resolves all twelve
 * views once and stores them in final fields. bind checks the edit texts first and the layouts
 * second, and throws on the first view it cannot find, naming it by resource name.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;

public final class FragmentDeliveryInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The edit-text fields come first and the TextInputLayout fields follow, in the same order bind
   * looks them up.
   */
  @NonNull
  public final TextInputEditText etAddress;

  @NonNull
  public final TextInputEditText etAddressCity;

  @NonNull
  public final TextInputEditText etAddressCountry;

  @NonNull
  public final TextInputEditText etAddressLineTwo;

  @NonNull
  public final TextInputEditText etAddressState;

  @NonNull
  public final TextInputEditText etAddressZip;

  /**
   * Declared in the same address order as the edit texts: address, city, country, line two, state,
   * zip.
   */
  @NonNull
  public final TextInputLayout tilAddress;

  @NonNull
  public final TextInputLayout tilAddressCity;

  @NonNull
  public final TextInputLayout tilAddressCountry;

  @NonNull
  public final TextInputLayout tilAddressLineTwo;

  @NonNull
  public final TextInputLayout tilAddressState;

  @NonNull
  public final TextInputLayout tilAddressZip;

  /**
   * Private, and bind is the only caller. bind passes the twelve views in declaration order, so
   * any reordering of these parameters must be matched there.
   */
  private FragmentDeliveryInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etAddress, @NonNull TextInputEditText etAddressCity,
      @NonNull TextInputEditText etAddressCountry, @NonNull TextInputEditText etAddressLineTwo,
      @NonNull TextInputEditText etAddressState, @NonNull TextInputEditText etAddressZip,
      @NonNull TextInputLayout tilAddress, @NonNull TextInputLayout tilAddressCity,
      @NonNull TextInputLayout tilAddressCountry, @NonNull TextInputLayout tilAddressLineTwo,
      @NonNull TextInputLayout tilAddressState, @NonNull TextInputLayout tilAddressZip) {
    this.rootView = rootView;
    this.etAddress = etAddress;
    this.etAddressCity = etAddressCity;
    this.etAddressCountry = etAddressCountry;
    this.etAddressLineTwo = etAddressLineTwo;
    this.etAddressState = etAddressState;
    this.etAddressZip = etAddressZip;
    this.tilAddress = tilAddress;
    this.tilAddressCity = tilAddressCity;
    this.tilAddressCountry = tilAddressCountry;
    this.tilAddressLineTwo = tilAddressLineTwo;
    this.tilAddressState = tilAddressState;
    this.tilAddressZip = tilAddressZip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliveryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeliveryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false lets the parent supply layout params.
    // The manual addView below then needs the parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_delivery_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeliveryInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so a break leaves id on the failing view. If
    // both et_address_city and til_address_zip are missing, the message names et_address_city
    // because it is looked up first.
    missingId: {
      id = R.id.et_address;
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_address_city;
      TextInputEditText etAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (etAddressCity == null) {
        break missingId;
      }

      id = R.id.et_address_country;
      TextInputEditText etAddressCountry = ViewBindings.findChildViewById(rootView, id);
      if (etAddressCountry == null) {
        break missingId;
      }

      id = R.id.et_address_line_two;
      TextInputEditText etAddressLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (etAddressLineTwo == null) {
        break missingId;
      }

      id = R.id.et_address_state;
      TextInputEditText etAddressState = ViewBindings.findChildViewById(rootView, id);
      if (etAddressState == null) {
        break missingId;
      }

      id = R.id.et_address_zip;
      TextInputEditText etAddressZip = ViewBindings.findChildViewById(rootView, id);
      if (etAddressZip == null) {
        break missingId;
      }

      // All six edit texts have been found by this point; the lookups below cover the six
      // TextInputLayout views.
      id = R.id.til_address;
      TextInputLayout tilAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilAddress == null) {
        break missingId;
      }

      id = R.id.til_address_city;
      TextInputLayout tilAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (tilAddressCity == null) {
        break missingId;
      }

      id = R.id.til_address_country;
      TextInputLayout tilAddressCountry = ViewBindings.findChildViewById(rootView, id);
      if (tilAddressCountry == null) {
        break missingId;
      }

      id = R.id.til_address_line_two;
      TextInputLayout tilAddressLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (tilAddressLineTwo == null) {
        break missingId;
      }

      id = R.id.til_address_state;
      TextInputLayout tilAddressState = ViewBindings.findChildViewById(rootView, id);
      if (tilAddressState == null) {
        break missingId;
      }

      id = R.id.til_address_zip;
      TextInputLayout tilAddressZip = ViewBindings.findChildViewById(rootView, id);
      if (tilAddressZip == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views. The root cast throws
      // ClassCastException for any root that is not a LinearLayout.
      return new FragmentDeliveryInfoBinding((LinearLayout) rootView, etAddress, etAddressCity,
          etAddressCountry, etAddressLineTwo, etAddressState, etAddressZip, tilAddress,
          tilAddressCity, tilAddressCountry, tilAddressLineTwo, tilAddressState, tilAddressZip);
    }
    // getResourceName gives the package:type/name form of id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
