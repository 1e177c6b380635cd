/*
 * Gives typed access to the views of the order-confirmation layout: the app bar, the order-more
 * button, an icon, the toolbar sub-layout and five text views. bind resolves each view by id in
 * field order, passing the toolbar's view to LayoutToolbarBinding.bind. It builds the instance
 * only if every view is present, and otherwise throws a NullPointerException naming the first
 * missing id. inflate creates the tree from R.layout.activity_confirmation and delegates to bind.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is looked up by R.id.appBarLayout2, not the appBarLayout id used by the add-photos and
   * choose-size bindings.
   */
  @NonNull
  public final AppBarLayout appBarLayout2;

  @NonNull
  public final Button btnOrderMore;

  /**
   * Despite its name, this is a ConstraintLayout and is the root view itself, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout coordinatorLayout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final TextView tvEmailMsg;

  @NonNull
  public final TextView tvHappyPrinting;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvPickUp;

  @NonNull
  public final TextView tvThankYou;

  private ActivityConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout2, @NonNull Button btnOrderMore,
      @NonNull ConstraintLayout coordinatorLayout, @NonNull ImageView ivIcon,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull TextView tvEmailMsg,
      @NonNull TextView tvHappyPrinting, @NonNull TextView tvOrderNumber,
      @NonNull TextView tvPickUp, @NonNull TextView tvThankYou) {
    this.rootView = rootView;
    this.appBarLayout2 = appBarLayout2;
    this.btnOrderMore = btnOrderMore;
    this.coordinatorLayout = coordinatorLayout;
    this.ivIcon = ivIcon;
    this.layoutToolbar = layoutToolbar;
    this.tvEmailMsg = tvEmailMsg;
    this.tvHappyPrinting = tvHappyPrinting;
    this.tvOrderNumber = tvOrderNumber;
    this.tvPickUp = tvPickUp;
    this.tvThankYou = tvThankYou;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the new root detached and without layout params derived from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the root is added by addView
    // below, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break leaves this block with id naming the view that was not found. Views are checked in
    // the order they appear below.
    missingId: {
      id = R.id.appBarLayout2;
      AppBarLayout appBarLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout2 == null) {
        break missingId;
      }

      id = R.id.btn_order_more;
      // The found view is assigned to a Button, so a view of an unrelated class under this id
      // throws ClassCastException rather than returning null.
      Button btnOrderMore = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderMore == null) {
        break missingId;
      }

      // This is taken from rootView rather than looked up, so no id is recorded. A root of another
      // class fails with ClassCastException.
      ConstraintLayout coordinatorLayout = (ConstraintLayout) rootView;

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // This runs only after the null check, so the nested bind always receives the found toolbar
      // view.
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.tv_email_msg;
      TextView tvEmailMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailMsg == null) {
        break missingId;
      }

      id = R.id.tv_happy_printing;
      TextView tvHappyPrinting = ViewBindings.findChildViewById(rootView, id);
      if (tvHappyPrinting == null) {
        break missingId;
      }

      id = R.id.tv_order_number;
      TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      id = R.id.tv_pick_up;
      TextView tvPickUp = ViewBindings.findChildViewById(rootView, id);
      if (tvPickUp == null) {
        break missingId;
      }

      id = R.id.tv_thank_you;
      TextView tvThankYou = ViewBindings.findChildViewById(rootView, id);
      if (tvThankYou == null) {
        break missingId;
      }

      // rootView is cast a second time here for the private root field, so both that field and
      // coordinatorLayout hold the same object.
      return new ActivityConfirmationBinding((ConstraintLayout) rootView, appBarLayout2, btnOrderMore,
          coordinatorLayout, ivIcon, binding_layoutToolbar, tvEmailMsg, tvHappyPrinting,
          tvOrderNumber, tvPickUp, tvThankYou);
    }
    // For example, if tv_pick_up is absent, every earlier lookup has succeeded, id stays
    // R.id.tv_pick_up, and the message is the prefix followed by its name in the form
    // package:id/tv_pick_up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
