/*
 * Binds the activity_forgot_password layout. bind finds the button, the email field, its
 * TextInputLayout and the included toolbar under a LinearLayout root, and stores the toolbar as
 * its own LayoutToolbarBinding. A missing view stops binding at once with a NullPointerException
 * naming it.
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

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonResetPassword;

  @NonNull
  public final TextInputEditText editTextRegisterEmail;

  @NonNull
  public final TextInputLayout layoutResetEmail;

  /**
   * Holds a nested binding, not a plain View, so the toolbar's inner views are reached through
   * layoutToolbar.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  private ActivityForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonResetPassword, @NonNull TextInputEditText editTextRegisterEmail,
      @NonNull TextInputLayout layoutResetEmail, @NonNull LayoutToolbarBinding layoutToolbar) {
    this.rootView = rootView;
    this.buttonResetPassword = buttonResetPassword;
    this.editTextRegisterEmail = editTextRegisterEmail;
    this.layoutResetEmail = layoutResetEmail;
    this.layoutToolbar = layoutToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own top view, which bind needs.
    // addView below does the attaching, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks out of this block on null; falling out of the block is
    // the only way to reach the throw.
    missingId: {
      id = R.id.button_reset_password;
      Button buttonResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonResetPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_register_email;
      TextInputEditText editTextRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextRegisterEmail == null) {
        break missingId;
      }

      id = R.id.layout_reset_email;
      TextInputLayout layoutResetEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutResetEmail == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // Checked for presence first, then handed to LayoutToolbarBinding.bind, so a missing include
      // is reported as layout_toolbar here.
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      return new ActivityForgotPasswordBinding((LinearLayout) rootView, buttonResetPassword,
          editTextRegisterEmail, layoutResetEmail, binding_layoutToolbar);
    }
    // Example: with the first three views present and no layout_toolbar, id still holds
    // R.id.layout_toolbar and the message ends in id/layout_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
