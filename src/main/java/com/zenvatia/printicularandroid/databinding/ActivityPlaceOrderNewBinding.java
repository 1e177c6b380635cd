/*
 * Binds the place-order layout to typed fields, including nested bindings for the receive-SMS,
 * terms-and-conditions, toolbar and separator includes. inflate inflates
 * R.layout.activity_place_order_new and passes the root to bind. bind checks the eight child ids
 * in order and then either builds the instance or throws a NullPointerException naming the first
 * id it could not find.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityPlaceOrderNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnAddCoupon;

  /**
   * A child ConstraintLayout found under the id constraint_layout_; it is a different view from
   * the root held in rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Holds the binding of the view found under fl_receive_sms, so the include's contents are
   * reached through LayoutReceiveSmsBinding's fields.
   */
  @NonNull
  public final LayoutReceiveSmsBinding flReceiveSms;

  /**
   * Same pattern: the view under layout_check_box_terms_and_conditions is wrapped by its own
   * binding, which bind builds before the constructor runs.
   */
  @NonNull
  public final LayoutTermsAndConditionsWithButtonBinding layoutCheckBoxTermsAndConditions;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final ScrollView scrollViewPlaceOrder;

  @NonNull
  public final LayoutSeparatorBinding separator1;

  private ActivityPlaceOrderNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnAddCoupon,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull LayoutReceiveSmsBinding flReceiveSms,
      @NonNull LayoutTermsAndConditionsWithButtonBinding layoutCheckBoxTermsAndConditions,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull ScrollView scrollViewPlaceOrder,
      @NonNull LayoutSeparatorBinding separator1) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnAddCoupon = btnAddCoupon;
    this.constraintLayout = constraintLayout;
    this.flReceiveSms = flReceiveSms;
    this.layoutCheckBoxTermsAndConditions = layoutCheckBoxTermsAndConditions;
    this.layoutToolbar = layoutToolbar;
    this.scrollViewPlaceOrder = scrollViewPlaceOrder;
    this.separator1 = separator1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached below only on request, so bind receives the layout's own root
    // either way.
    View root = inflater.inflate(R.layout.activity_place_order_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaceOrderNewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The first absent id ends the block; ids after it are never looked up.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_add_coupon;
      Button btnAddCoupon = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCoupon == null) {
        break missingId;
      }

      // Found by searching descendants, so this must be a nested ConstraintLayout and cannot be
      // the root itself.
      id = R.id.constraint_layout_;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.fl_receive_sms;
      View flReceiveSms = ViewBindings.findChildViewById(rootView, id);
      if (flReceiveSms == null) {
        break missingId;
      }
      LayoutReceiveSmsBinding binding_flReceiveSms = LayoutReceiveSmsBinding.bind(flReceiveSms);

      id = R.id.layout_check_box_terms_and_conditions;
      View layoutCheckBoxTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckBoxTermsAndConditions == null) {
        break missingId;
      }
      LayoutTermsAndConditionsWithButtonBinding binding_layoutCheckBoxTermsAndConditions = LayoutTermsAndConditionsWithButtonBinding.bind(layoutCheckBoxTermsAndConditions);

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.scroll_view_place_order;
      ScrollView scrollViewPlaceOrder = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewPlaceOrder == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }
      LayoutSeparatorBinding binding_separator1 = LayoutSeparatorBinding.bind(separator1);

      // The root cast requires the layout's top element to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown after all lookups have passed.
      return new ActivityPlaceOrderNewBinding((ConstraintLayout) rootView, appBarLayout,
          btnAddCoupon, constraintLayout, binding_flReceiveSms,
          binding_layoutCheckBoxTermsAndConditions, binding_layoutToolbar, scrollViewPlaceOrder,
          binding_separator1);
    }
    // Converts the failing id to its resource name, so the message shows which view the layout
    // lacks rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
