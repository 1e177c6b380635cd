/*
 * Holds typed references to the views of the add-photos layout so callers avoid repeated id
 * lookups. inflate builds the view tree from R.layout.activity_add_photos and passes it to bind.
 * bind finds each required child by id and wraps the delivery-button, pick-up-button and toolbar
 * sub-layouts in their own binding objects. It then calls the private constructor. If any view is
 * absent, binding stops with a NullPointerException that names that id, so a built instance never
 * holds a null reference.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityAddPhotosBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout. getRoot returns it, and clRoot
   * refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Barrier barrierPickupDeliveryBtn;

  /**
   * This wraps the delivery-button sub-layout rather than exposing the raw view, so its inner
   * views are reached through that binding's fields.
   */
  @NonNull
  public final ButtonDeliveryBinding clDeliverButton;

  @NonNull
  public final ButtonPickUpBinding clPickUpButton;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final RecyclerView rvCart;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvEmptyCartMessage;

  @NonNull
  public final TextView txCartTitle;

  @NonNull
  public final View viewCartBackground;

  @NonNull
  public final View viewShadow;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * The constructor is private, so instances come only from bind, after every argument has passed
   * its null check.
   */
  private ActivityAddPhotosBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Barrier barrierPickupDeliveryBtn,
      @NonNull ButtonDeliveryBinding clDeliverButton,
      @NonNull ButtonPickUpBinding clPickUpButton, @NonNull ConstraintLayout clRoot,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull RecyclerView rvCart,
      @NonNull TabLayout tabLayout, @NonNull TextView tvEmptyCartMessage,
      @NonNull TextView txCartTitle, @NonNull View viewCartBackground, @NonNull View viewShadow,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.barrierPickupDeliveryBtn = barrierPickupDeliveryBtn;
    this.clDeliverButton = clDeliverButton;
    this.clPickUpButton = clPickUpButton;
    this.clRoot = clRoot;
    this.layoutToolbar = layoutToolbar;
    this.rvCart = rvCart;
    this.tabLayout = tabLayout;
    this.tvEmptyCartMessage = tvEmptyCartMessage;
    this.txCartTitle = txCartTitle;
    this.viewCartBackground = viewCartBackground;
    this.viewShadow = viewShadow;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the new root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params from it. Attaching is
    // always done separately below, so attachToParent set to true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_add_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPhotosBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below, with id still
    // naming the view that was not found. The return at the end of the block is the only way to
    // leave without throwing.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the root's descendants and returns null when nothing has that
      // id. Its result is cast to the declared type, so a view of another class fails with
      // ClassCastException instead.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.barrier_pickup_delivery_btn;
      Barrier barrierPickupDeliveryBtn = ViewBindings.findChildViewById(rootView, id);
      if (barrierPickupDeliveryBtn == null) {
        break missingId;
      }

      id = R.id.cl_deliver_button;
      View clDeliverButton = ViewBindings.findChildViewById(rootView, id);
      if (clDeliverButton == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's own bind, which runs only after the null
      // check above.
      ButtonDeliveryBinding binding_clDeliverButton = ButtonDeliveryBinding.bind(clDeliverButton);

      id = R.id.cl_pick_up_button;
      View clPickUpButton = ViewBindings.findChildViewById(rootView, id);
      if (clPickUpButton == null) {
        break missingId;
      }
      ButtonPickUpBinding binding_clPickUpButton = ButtonPickUpBinding.bind(clPickUpButton);

      // clRoot is the root itself, not a looked-up child, so it cannot be missing and id is left
      // unchanged here. A root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.rv_cart;
      RecyclerView rvCart = ViewBindings.findChildViewById(rootView, id);
      if (rvCart == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty_cart_message;
      TextView tvEmptyCartMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyCartMessage == null) {
        break missingId;
      }

      id = R.id.tx_cart_title;
      TextView txCartTitle = ViewBindings.findChildViewById(rootView, id);
      if (txCartTitle == null) {
        break missingId;
      }

      id = R.id.view_cart_background;
      View viewCartBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewCartBackground == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityAddPhotosBinding((ConstraintLayout) rootView, appBarLayout,
          barrierPickupDeliveryBtn, binding_clDeliverButton, binding_clPickUpButton, clRoot,
          binding_layoutToolbar, rvCart, tabLayout, tvEmptyCartMessage, txCartTitle,
          viewCartBackground, viewShadow, viewpager);
    }
    // This is reached only through break. For example, a layout without rv_cart leaves id at
    // R.id.rv_cart, and the message ends with its resource name in the form package:id/rv_cart.
    // Lookups run in a fixed order, so only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
