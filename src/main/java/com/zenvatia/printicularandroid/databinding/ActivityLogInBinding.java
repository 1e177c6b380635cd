/*
 * Binds the activity_log_in layout: inflate creates the tree, and bind collects nine required
 * views from below its LinearLayout root into final non-null fields. The included toolbar is bound
 * further through LayoutToolbarBinding; the other eight are stored as found. Lookups run in a
 * fixed order, and the first absent view ends binding with a NullPointerException that names its
 * resource. A returned binding therefore has every field set.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityLogInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final TextInputEditText editTextLoginEmail;

  @NonNull
  public final TextInputEditText editTextLoginPassword;

  @NonNull
  public final ImageButton imageButtonShowHidePassword;

  @NonNull
  public final TextInputLayout layoutLoginEmail;

  @NonNull
  public final TextInputLayout layoutLoginPassword;

  /**
   * Nested binding for the included toolbar, created while bind runs rather than on first use.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final TextView textViewForgetPassword;

  @NonNull
  public final TextView textViewRegister;

  private ActivityLogInBinding(@NonNull LinearLayout rootView, @NonNull Button buttonLogin,
      @NonNull TextInputEditText editTextLoginEmail,
      @NonNull TextInputEditText editTextLoginPassword,
      @NonNull ImageButton imageButtonShowHidePassword, @NonNull TextInputLayout layoutLoginEmail,
      @NonNull TextInputLayout layoutLoginPassword, @NonNull LayoutToolbarBinding layoutToolbar,
      @NonNull TextView textViewForgetPassword, @NonNull TextView textViewRegister) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.editTextLoginEmail = editTextLoginEmail;
    this.editTextLoginPassword = editTextLoginPassword;
    this.imageButtonShowHidePassword = imageButtonShowHidePassword;
    this.layoutLoginEmail = layoutLoginEmail;
    this.layoutLoginPassword = layoutLoginPassword;
    this.layoutToolbar = layoutToolbar;
    this.textViewForgetPassword = textViewForgetPassword;
    this.textViewRegister = textViewRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; passing false keeps the returned
    // view as the layout root instead of the parent.
    View root = inflater.inflate(R.layout.activity_log_in, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogInBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every failed lookup breaks here to the shared throw below, with id naming the
    // failed view.
    missingId: {
      id = R.id.button_login;
      // findChildViewById looks only beneath rootView, so the root itself cannot match any of
      // these ids.
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.edit_text_login_email;
      TextInputEditText editTextLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextLoginEmail == null) {
        break missingId;
      }

      id = R.id.edit_text_login_password;
      TextInputEditText editTextLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextLoginPassword == null) {
        break missingId;
      }

      // The id image_button_show_hide_password is also used in activity_change_password; ids are
      // looked up only within this root, so the two layouts do not clash.
      id = R.id.image_button_show_hide_password;
      ImageButton imageButtonShowHidePassword = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonShowHidePassword == null) {
        break missingId;
      }

      id = R.id.layout_login_email;
      TextInputLayout layoutLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginEmail == null) {
        break missingId;
      }

      id = R.id.layout_login_password;
      TextInputLayout layoutLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginPassword == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The toolbar is bound before the two text views are checked, so its binding is built even
      // when a later lookup fails.
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.text_view_forget_password;
      TextView textViewForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (textViewForgetPassword == null) {
        break missingId;
      }

      id = R.id.text_view_register;
      TextView textViewRegister = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegister == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast assumes the layout root is a
      // LinearLayout.
      return new ActivityLogInBinding((LinearLayout) rootView, buttonLogin, editTextLoginEmail,
          editTextLoginPassword, imageButtonShowHidePassword, layoutLoginEmail, layoutLoginPassword,
          binding_layoutToolbar, textViewForgetPassword, textViewRegister);
    }
    // Example: with text_view_register absent but all else present, the last check breaks out
    // after every other view was found, and the message ends in id/text_view_register.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
