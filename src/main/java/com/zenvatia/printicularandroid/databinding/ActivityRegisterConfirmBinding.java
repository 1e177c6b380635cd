/*
 * Holds typed references to the views of the registration layout that adds password and
 * password-confirm inputs with show/hide buttons. Both inflate overloads load
 * R.layout.activity_register_confirm and hand the root to bind. bind looks up twelve required
 * children in a fixed order and turns the toolbar subtree into a LayoutToolbarBinding. It builds
 * the instance only after every lookup succeeds. A missing view ends bind with a
 * NullPointerException naming its resource, so a returned binding never holds a null field.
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

public final class ActivityRegisterConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonRegister;

  /**
   * The text inputs and their TextInputLayout containers are bound as separate fields, each
   * resolved by its own id.
   */
  @NonNull
  public final TextInputEditText editTextRegisterEmail;

  @NonNull
  public final TextInputEditText editTextRegisterPassword;

  @NonNull
  public final TextInputEditText editTextRegisterPasswordConfirm;

  @NonNull
  public final ImageButton imageButtonShowHidePassword;

  @NonNull
  public final ImageButton imageButtonShowHidePasswordConfirm;

  @NonNull
  public final TextInputLayout layoutRegisterEmail;

  @NonNull
  public final TextInputLayout layoutRegisterPassword;

  @NonNull
  public final TextInputLayout layoutRegisterPasswordConfirm;

  /**
   * Nested binding rather than a raw View, giving typed access to the toolbar's own children.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final TextView textViewLogIn;

  @NonNull
  public final TextView textViewTermsAndConditions;

  private ActivityRegisterConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonRegister, @NonNull TextInputEditText editTextRegisterEmail,
      @NonNull TextInputEditText editTextRegisterPassword,
      @NonNull TextInputEditText editTextRegisterPasswordConfirm,
      @NonNull ImageButton imageButtonShowHidePassword,
      @NonNull ImageButton imageButtonShowHidePasswordConfirm,
      @NonNull TextInputLayout layoutRegisterEmail, @NonNull TextInputLayout layoutRegisterPassword,
      @NonNull TextInputLayout layoutRegisterPasswordConfirm,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull TextView textViewLogIn,
      @NonNull TextView textViewTermsAndConditions) {
    this.rootView = rootView;
    this.buttonRegister = buttonRegister;
    this.editTextRegisterEmail = editTextRegisterEmail;
    this.editTextRegisterPassword = editTextRegisterPassword;
    this.editTextRegisterPasswordConfirm = editTextRegisterPasswordConfirm;
    this.imageButtonShowHidePassword = imageButtonShowHidePassword;
    this.imageButtonShowHidePasswordConfirm = imageButtonShowHidePasswordConfirm;
    this.layoutRegisterEmail = layoutRegisterEmail;
    this.layoutRegisterPassword = layoutRegisterPassword;
    this.layoutRegisterPasswordConfirm = layoutRegisterPasswordConfirm;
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
  public static ActivityRegisterConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is not added to
    // any ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root itself rather than the parent.
    // Attachment is handled by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_register_confirm, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterConfirmBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a shared failure exit. Any break skips the return and falls
    // through to the throw, with id still set to the lookup that failed.
    missingId: {
      id = R.id.button_register;
      // The lookups run in a fixed order, so only the earliest missing view is reported. For
      // example, with both password edit texts absent, the message names
      // edit_text_register_password, not the confirm field.
      Button buttonRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.edit_text_register_email;
      TextInputEditText editTextRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextRegisterEmail == null) {
        break missingId;
      }

      id = R.id.edit_text_register_password;
      TextInputEditText editTextRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextRegisterPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_register_password_confirm;
      TextInputEditText editTextRegisterPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (editTextRegisterPasswordConfirm == null) {
        break missingId;
      }

      // The two show/hide ids are also used by the reset-password layout. The search is limited to
      // this rootView, so each layout resolves its own instance.
      id = R.id.image_button_show_hide_password;
      ImageButton imageButtonShowHidePassword = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonShowHidePassword == null) {
        break missingId;
      }

      id = R.id.image_button_show_hide_password_confirm;
      ImageButton imageButtonShowHidePasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonShowHidePasswordConfirm == null) {
        break missingId;
      }

      id = R.id.layout_register_email;
      TextInputLayout layoutRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegisterEmail == null) {
        break missingId;
      }

      id = R.id.layout_register_password;
      TextInputLayout layoutRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegisterPassword == null) {
        break missingId;
      }

      id = R.id.layout_register_password_confirm;
      TextInputLayout layoutRegisterPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegisterPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found, so the nested bind always receives a non-null
      // view.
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

      // The cast requires the root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new ActivityRegisterConfirmBinding((LinearLayout) rootView, buttonRegister,
          editTextRegisterEmail, editTextRegisterPassword, editTextRegisterPasswordConfirm,
          imageButtonShowHidePassword, imageButtonShowHidePasswordConfirm, layoutRegisterEmail,
          layoutRegisterPassword, layoutRegisterPasswordConfirm, binding_layoutToolbar,
          textViewLogIn, textViewTermsAndConditions);
    }
    // getResourceName turns the integer id back into its full name of the form package:id/entry,
    // which makes the failing view readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
