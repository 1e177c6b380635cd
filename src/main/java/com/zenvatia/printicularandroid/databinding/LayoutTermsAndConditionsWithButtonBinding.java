/*
 * Wraps the inflated layout_terms_and_conditions_with_button tree so callers get typed references
 * to its checkbox, nested button bindings and separator instead of looking them up by ID. Both
 * inflate overloads inflate the layout detached, add it to the parent only when asked, then pass
 * the root to bind. bind resolves each child ID in turn and wraps the three included views in
 * their own bindings. If any required child is absent, it throws rather than return a partly
 * filled object, so every public field is non-null once a binding exists.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * A view containing the terms and conditions checkbox, the pick up button, and the Google Pay button.
 */
public final class LayoutTermsAndConditionsWithButtonBinding implements ViewBinding {
  /**
   * The checkbox for the terms and conditions.
   */
  @NonNull
  public final CheckBox checkBoxTermsAndConditions;

  /**
   * Binding of the pick up button.
   */
  @NonNull
  public final ButtonPickUpBinding buttonPickUp;

  /**
   * Binding of the Google Pay button.
   */
  @NonNull
  public final GooglepayButtonBinding buttonPayWithGoogle;

  /**
   * Binding of the separator.
   */
  @NonNull
  public final LayoutSeparatorBinding separator1;

  /**
   * Same object as the root view: bind casts the root itself to ConstraintLayout and stores it
   * both here and in rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutPlaceOrderButton;

  private LayoutTermsAndConditionsWithButtonBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull GooglepayButtonBinding buttonPayWithGoogle,
      @NonNull ButtonPickUpBinding buttonPickUp,
      @NonNull CheckBox checkBoxTermsAndConditions,
      @NonNull ConstraintLayout constraintLayoutPlaceOrderButton,
      @NonNull LayoutSeparatorBinding separator1) {
    this.rootView = rootView;
    this.buttonPayWithGoogle = buttonPayWithGoogle;
    this.buttonPickUp = buttonPickUp;
    this.checkBoxTermsAndConditions = checkBoxTermsAndConditions;
    this.constraintLayoutPlaceOrderButton = constraintLayoutPlaceOrderButton;
    this.separator1 = separator1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private final ConstraintLayout rootView;

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static LayoutTermsAndConditionsWithButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTermsAndConditionsWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view below means layout params still come from parent, while
    // attachment is decided only by attachToParent.
    View root = inflater.inflate(R.layout.layout_terms_and_conditions_with_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTermsAndConditionsWithButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before checking, so a break reaches the throw holding the
    // first missing child's ID; for example, if button_pay_with_google is found but button_pick_up
    // is not, the message names button_pick_up.
    missingId: {
      id = R.id.button_pay_with_google;
      View buttonPayWithGoogle = ViewBindings.findChildViewById(rootView, id);
      if (buttonPayWithGoogle == null) {
        break missingId;
      }
      GooglepayButtonBinding binding_buttonPayWithGoogle = GooglepayButtonBinding.bind(buttonPayWithGoogle);

      id = R.id.button_pick_up;
      View buttonPickUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonPickUp == null) {
        break missingId;
      }
      ButtonPickUpBinding binding_buttonPickUp = ButtonPickUpBinding.bind(buttonPickUp);

      id = R.id.check_box_terms_and_conditions;
      CheckBox checkBoxTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxTermsAndConditions == null) {
        break missingId;
      }

      // No lookup here: the root itself is this layout, so the cast throws ClassCastException if
      // the root is another view type.
      ConstraintLayout constraintLayoutPlaceOrderButton = (ConstraintLayout) rootView;

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }
      LayoutSeparatorBinding binding_separator1 = LayoutSeparatorBinding.bind(separator1);

      return new LayoutTermsAndConditionsWithButtonBinding((ConstraintLayout) rootView, binding_buttonPayWithGoogle, binding_buttonPickUp, checkBoxTermsAndConditions, constraintLayoutPlaceOrderButton, binding_separator1);
    }
    // Turns the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
