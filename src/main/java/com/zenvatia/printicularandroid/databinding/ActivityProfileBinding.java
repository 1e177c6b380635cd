/*
 * Binds the activity_profile layout. bind finds eleven required views below a LinearLayout root:
 * four buttons, three text fields, three TextInputLayouts and the toolbar include. inflate builds
 * the tree first and passes its root to bind, and only the toolbar is wrapped in a nested
 * LayoutToolbarBinding. Binding either sets every field or throws a NullPointerException naming
 * the first absent view, so callers never see a partly bound object.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Private; reached through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonChangePassword;

  @NonNull
  public final Button buttonLogOut;

  @NonNull
  public final Button buttonUpdateProfile;

  @NonNull
  public final Button buttonViewOrders;

  @NonNull
  public final TextInputEditText editTextProfileEmail;

  @NonNull
  public final TextInputEditText editTextProfileName;

  @NonNull
  public final TextInputEditText editTextProfilePhoneNumber;

  @NonNull
  public final TextInputLayout layoutProfileEmail;

  @NonNull
  public final TextInputLayout layoutProfileName;

  @NonNull
  public final TextInputLayout layoutProfilePhoneNumber;

  /**
   * Nested binding built from the layout_toolbar include during bind.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  private ActivityProfileBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonChangePassword, @NonNull Button buttonLogOut,
      @NonNull Button buttonUpdateProfile, @NonNull Button buttonViewOrders,
      @NonNull TextInputEditText editTextProfileEmail,
      @NonNull TextInputEditText editTextProfileName,
      @NonNull TextInputEditText editTextProfilePhoneNumber,
      @NonNull TextInputLayout layoutProfileEmail, @NonNull TextInputLayout layoutProfileName,
      @NonNull TextInputLayout layoutProfilePhoneNumber,
      @NonNull LayoutToolbarBinding layoutToolbar) {
    this.rootView = rootView;
    this.buttonChangePassword = buttonChangePassword;
    this.buttonLogOut = buttonLogOut;
    this.buttonUpdateProfile = buttonUpdateProfile;
    this.buttonViewOrders = buttonViewOrders;
    this.editTextProfileEmail = editTextProfileEmail;
    this.editTextProfileName = editTextProfileName;
    this.editTextProfilePhoneNumber = editTextProfilePhoneNumber;
    this.layoutProfileEmail = layoutProfileEmail;
    this.layoutProfileName = layoutProfileName;
    this.layoutProfilePhoneNumber = layoutProfilePhoneNumber;
    this.layoutToolbar = layoutToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that root is the layout's own view; attaching the result to
    // parent, if asked, happens next.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView fails on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eleven steps writes its resource id before the lookup, then breaks to the throw
    // on null; this order fixes which view is reported when several are absent.
    missingId: {
      id = R.id.button_change_password;
      // findChildViewById returns null, not an exception, for an absent id, which is what lets
      // each step break out.
      Button buttonChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangePassword == null) {
        break missingId;
      }

      id = R.id.button_log_out;
      Button buttonLogOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogOut == null) {
        break missingId;
      }

      id = R.id.button_update_profile;
      Button buttonUpdateProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateProfile == null) {
        break missingId;
      }

      id = R.id.button_view_orders;
      Button buttonViewOrders = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewOrders == null) {
        break missingId;
      }

      id = R.id.edit_text_profile_email;
      TextInputEditText editTextProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextProfileEmail == null) {
        break missingId;
      }

      id = R.id.edit_text_profile_name;
      TextInputEditText editTextProfileName = ViewBindings.findChildViewById(rootView, id);
      if (editTextProfileName == null) {
        break missingId;
      }

      id = R.id.edit_text_profile_phone_number;
      TextInputEditText editTextProfilePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextProfilePhoneNumber == null) {
        break missingId;
      }

      id = R.id.layout_profile_email;
      TextInputLayout layoutProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfileEmail == null) {
        break missingId;
      }

      id = R.id.layout_profile_name;
      TextInputLayout layoutProfileName = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfileName == null) {
        break missingId;
      }

      id = R.id.layout_profile_phone_number;
      TextInputLayout layoutProfilePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfilePhoneNumber == null) {
        break missingId;
      }

      // Looked up last, so the toolbar is reported only when all ten earlier views were found.
      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException here,
      // after all lookups succeeded.
      return new ActivityProfileBinding((LinearLayout) rootView, buttonChangePassword, buttonLogOut,
          buttonUpdateProfile, buttonViewOrders, editTextProfileEmail, editTextProfileName,
          editTextProfilePhoneNumber, layoutProfileEmail, layoutProfileName,
          layoutProfilePhoneNumber, binding_layoutToolbar);
    }
    // Example: if button_log_out and layout_profile_email are both absent, the second step breaks
    // first, so the message ends in id/button_log_out and layout_profile_email goes unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
