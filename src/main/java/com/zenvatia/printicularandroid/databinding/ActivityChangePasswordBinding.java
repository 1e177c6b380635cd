/*
 * Binds the activity_change_password layout to typed references. inflate builds the view tree and
 * hands its root to bind, which looks up seven required views by id and returns them in one
 * object. bind also works on a tree inflated elsewhere, as long as its root is a LinearLayout.
 * Every field is final and non-null, because bind either finds all seven views or throws.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonChangePassword;

  @NonNull
  public final TextInputEditText editTextResetPassword;

  @NonNull
  public final TextInputEditText editTextResetPasswordConfirm;

  @NonNull
  public final ImageButton imageButtonShowHidePassword;

  @NonNull
  public final ImageButton imageButtonShowHidePasswordConfirm;

  @NonNull
  public final TextInputLayout layoutResetPassword;

  @NonNull
  public final TextInputLayout layoutResetPasswordConfirm;

  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonChangePassword, @NonNull TextInputEditText editTextResetPassword,
      @NonNull TextInputEditText editTextResetPasswordConfirm,
      @NonNull ImageButton imageButtonShowHidePassword,
      @NonNull ImageButton imageButtonShowHidePasswordConfirm,
      @NonNull TextInputLayout layoutResetPassword,
      @NonNull TextInputLayout layoutResetPasswordConfirm) {
    this.rootView = rootView;
    this.buttonChangePassword = buttonChangePassword;
    this.editTextResetPassword = editTextResetPassword;
    this.editTextResetPasswordConfirm = editTextResetPasswordConfirm;
    this.imageButtonShowHidePassword = imageButtonShowHidePassword;
    this.imageButtonShowHidePasswordConfirm = imageButtonShowHidePasswordConfirm;
    this.layoutResetPassword = layoutResetPassword;
    this.layoutResetPasswordConfirm = layoutResetPasswordConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the returned view is the layout's own root,
    // not the parent; the parent still lends its layout params, and attaching, if asked, follows
    // by hand.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on failure, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.button_change_password;
      // findChildViewById searches below rootView, not rootView itself, and returns null when the
      // id is absent.
      Button buttonChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangePassword == null) {
        break missingId;
      }

      id = R.id.edit_text_reset_password;
      TextInputEditText editTextResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextResetPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_reset_password_confirm;
      TextInputEditText editTextResetPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (editTextResetPasswordConfirm == null) {
        break missingId;
      }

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

      id = R.id.layout_reset_password;
      TextInputLayout layoutResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutResetPassword == null) {
        break missingId;
      }

      id = R.id.layout_reset_password_confirm;
      TextInputLayout layoutResetPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutResetPasswordConfirm == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityChangePasswordBinding((LinearLayout) rootView, buttonChangePassword,
          editTextResetPassword, editTextResetPasswordConfirm, imageButtonShowHidePassword,
          imageButtonShowHidePasswordConfirm, layoutResetPassword, layoutResetPasswordConfirm);
    }
    // Worked case: if button_change_password exists but edit_text_reset_password does not, the
    // second check breaks out with id still holding R.id.edit_text_reset_password. The message
    // then ends in id/edit_text_reset_password, and the five later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
