/*
 * Holds typed references to the views of the registration layout, so callers use fields instead of
 * repeated id lookups. Both inflate overloads load R.layout.activity_register and pass the root to
 * bind. bind resolves each required child by id, wraps the toolbar subtree in a
 * LayoutToolbarBinding, and only then calls the private constructor. If a required view is absent,
 * bind throws a NullPointerException naming that resource, so any binding it returns has every
 * field non-null.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final TextInputEditText editTextRegisterEmail;

  @NonNull
  public final TextInputLayout layoutRegisterEmail;

  /**
   * Held as a nested binding rather than a View, so the toolbar's own children are reached through
   * this object.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final TextView textViewLogIn;

  @NonNull
  public final TextView textViewTermsAndConditions;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button buttonRegister,
      @NonNull TextInputEditText editTextRegisterEmail,
      @NonNull TextInputLayout layoutRegisterEmail, @NonNull LayoutToolbarBinding layoutToolbar,
      @NonNull TextView textViewLogIn, @NonNull TextView textViewTermsAndConditions) {
    this.rootView = rootView;
    this.buttonRegister = buttonRegister;
    this.editTextRegisterEmail = editTextRegisterEmail;
    this.layoutRegisterEmail = layoutRegisterEmail;
    this.layoutToolbar = layoutToolbar;
    this.textViewLogIn = textViewLogIn;
    this.textViewTermsAndConditions = textViewTermsAndConditions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, which leaves the caller to place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the first view that
    // was not found and jumps straight to the throw.
    missingId: {
      id = R.id.button_register;
      Button buttonRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.edit_text_register_email;
      TextInputEditText editTextRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextRegisterEmail == null) {
        break missingId;
      }

      id = R.id.layout_register_email;
      TextInputLayout layoutRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegisterEmail == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.text_view_log_in;
      TextView textViewLogIn = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogIn == null) {
        break missingId;
      }

      id = R.id.text_view_terms_and_conditions;
      TextView textViewTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (textViewTermsAndConditions == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityRegisterBinding((LinearLayout) rootView, buttonRegister,
          editTextRegisterEmail, layoutRegisterEmail, binding_layoutToolbar, textViewLogIn,
          textViewTermsAndConditions);
    }
    // Example: if only edit_text_register_email is missing, id still holds that id, and the
    // message ends with a name of the form package:id/edit_text_register_email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
