/*
 * Binds the three text-entry fields of a basic-info form, together with the three input layouts
 * that wrap them, to typed public fields so callers reach them without repeated id lookups. Both
 * inflate overloads funnel into bind, which can also be called directly on an existing view. bind
 * looks up each child by id in a fixed order and builds an instance only when all six are present.
 * The fields hold the very view objects of the hierarchy, so anything set through them shows on
 * screen.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.EditTextBackEvent;

public final class FragmentPlaceOrderBasicInfoBinding implements ViewBinding {
  /**
   * Root of the layout, handed out by getRoot; bind casts the view it receives to
   * ConstraintLayout, so a root of another type fails with ClassCastException once all six lookups
   * succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditTextBackEvent etEmail;

  @NonNull
  public final EditTextBackEvent etName;

  @NonNull
  public final EditTextBackEvent etPhone;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilPhone;

  private FragmentPlaceOrderBasicInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditTextBackEvent etEmail, @NonNull EditTextBackEvent etName,
      @NonNull EditTextBackEvent etPhone, @NonNull TextInputLayout tilEmail,
      @NonNull TextInputLayout tilName, @NonNull TextInputLayout tilPhone) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPhone = etPhone;
    this.tilEmail = tilEmail;
    this.tilName = tilName;
    this.tilPhone = tilPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceOrderBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceOrderBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from the
    // parent without adding the view; adding is left to the next step.
    View root = inflater.inflate(R.layout.fragment_place_order_basic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceOrderBasicInfoBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.et_email;
      EditTextBackEvent etEmail = ViewBindings.findChildViewById(rootView, id);
      // Lookups stop at the first null. If et_email is found but et_name is not, id still holds
      // the et_name id when the block is left, so only that name is reported and the later four
      // ids are never checked.
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditTextBackEvent etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditTextBackEvent etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_name;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.til_phone;
      TextInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      return new FragmentPlaceOrderBasicInfoBinding((ConstraintLayout) rootView, etEmail, etName,
          etPhone, tilEmail, tilName, tilPhone);
    }
    // getResourceName returns the full package:type/entry name, so a form lacking et_phone yields
    // a message ending in id/et_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
