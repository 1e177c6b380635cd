/*
 * Binds the button_pick_up layout: a ConstraintLayout root holding two images and two text views.
 * Either inflate method creates the tree and calls bind; bind can also take a root that is already
 * inflated. bind fetches the four children by id in a fixed order, reads the root by casting it,
 * and builds the binding only when all four are present. Otherwise it throws an exception naming
 * the first id that was missing.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ButtonPickUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both image views are required; bind throws if either is missing.
   */
  @NonNull
  public final ImageView ivPickUpChevron;

  @NonNull
  public final ImageView ivPickUpLogo;

  /**
   * Despite its name this is the root ConstraintLayout, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final TextView tvPickUpText;

  /**
   * Required text view; its lookup comes last in bind, so it is reported as missing only when
   * every other child exists.
   */
  @NonNull
  public final TextView tvStoreNameInBtn;

  private ButtonPickUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPickUpChevron, @NonNull ImageView ivPickUpLogo,
      @NonNull ConstraintLayout relativeLayout, @NonNull TextView tvPickUpText,
      @NonNull TextView tvStoreNameInBtn) {
    this.rootView = rootView;
    this.ivPickUpChevron = ivPickUpChevron;
    this.ivPickUpLogo = ivPickUpLogo;
    this.relativeLayout = relativeLayout;
    this.tvPickUpText = tvPickUpText;
    this.tvStoreNameInBtn = tvStoreNameInBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPickUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPickUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout's root; attaching,
    // when asked, happens by hand next.
    View root = inflater.inflate(R.layout.button_pick_up, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPickUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Each break skips the return and leaves id set to the lookup that failed.
    missingId: {
      id = R.id.iv_pick_up_chevron;
      ImageView ivPickUpChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivPickUpChevron == null) {
        break missingId;
      }

      id = R.id.iv_pick_up_logo;
      ImageView ivPickUpLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPickUpLogo == null) {
        break missingId;
      }

      // The root is cast between lookups: if both images exist but the root is not a
      // ConstraintLayout, a ClassCastException is thrown before the text views are checked.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.tv_pick_up_text;
      TextView tvPickUpText = ViewBindings.findChildViewById(rootView, id);
      if (tvPickUpText == null) {
        break missingId;
      }

      // Last lookup; if only this view is missing, id equals R.id.tv_store_name_in_btn when the
      // block exits.
      id = R.id.tv_store_name_in_btn;
      TextView tvStoreNameInBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreNameInBtn == null) {
        break missingId;
      }

      // Argument order must match the constructor: the root first, then the fields in declaration
      // order, with relativeLayout again being the root.
      return new ButtonPickUpBinding((ConstraintLayout) rootView, ivPickUpChevron, ivPickUpLogo,
          relativeLayout, tvPickUpText, tvStoreNameInBtn);
    }
    // For example, if iv_pick_up_logo is absent, the chevron lookup has succeeded, id equals
    // R.id.iv_pick_up_logo, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
