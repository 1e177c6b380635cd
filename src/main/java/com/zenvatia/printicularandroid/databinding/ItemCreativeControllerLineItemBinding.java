/*
 * Binds one product row: photo and frame images, crop and preview icons, product name, price,
 * quantity label with plus and minus buttons, a warning text, a shadow view and a nested separator
 * binding. Both inflate overloads end in bind, which looks up twelve children in a fixed order. It
 * wraps the separator in LayoutSeparatorBinding and builds the instance only when all are found.
 * constraintLayout and getRoot share the root object.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemCreativeControllerLineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so any view class under background_shadow satisfies the lookup without a
   * cast failure.
   */
  @NonNull
  public final View backgroundShadow;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageButton ibMinus;

  @NonNull
  public final ImageButton ibPlus;

  @NonNull
  public final ImageView ivCropIcon;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivPreviewIcon;

  @NonNull
  public final TextView productPrice;

  /**
   * Holds a nested binding rather than a view; the lookup uses R.id.seperator exactly as written,
   * so the layout must declare that id.
   */
  @NonNull
  public final LayoutSeparatorBinding seperator;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView warningTextView;

  private ItemCreativeControllerLineItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundShadow, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageButton ibMinus, @NonNull ImageButton ibPlus, @NonNull ImageView ivCropIcon,
      @NonNull ImageView ivFrame, @NonNull ImageView ivPhoto, @NonNull ImageView ivPreviewIcon,
      @NonNull TextView productPrice, @NonNull LayoutSeparatorBinding seperator,
      @NonNull TextView tvProductName, @NonNull TextView tvQuantity,
      @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.backgroundShadow = backgroundShadow;
    this.constraintLayout = constraintLayout;
    this.ibMinus = ibMinus;
    this.ibPlus = ibPlus;
    this.ivCropIcon = ivCropIcon;
    this.ivFrame = ivFrame;
    this.ivPhoto = ivPhoto;
    this.ivPreviewIcon = ivPreviewIcon;
    this.productPrice = productPrice;
    this.seperator = seperator;
    this.tvProductName = tvProductName;
    this.tvQuantity = tvQuantity;
    this.warningTextView = warningTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreativeControllerLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreativeControllerLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent with attachToRoot false, so the row gets layout params from the
    // parent but is added to it only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_creative_controller_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreativeControllerLineItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.background_shadow;
      View backgroundShadow = ViewBindings.findChildViewById(rootView, id);
      if (backgroundShadow == null) {
        break missingId;
      }

      // The root cast sits after the background_shadow lookup. A missing background_shadow is
      // reported by NullPointerException first. Otherwise a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.ibMinus;
      ImageButton ibMinus = ViewBindings.findChildViewById(rootView, id);
      if (ibMinus == null) {
        break missingId;
      }

      id = R.id.ibPlus;
      ImageButton ibPlus = ViewBindings.findChildViewById(rootView, id);
      if (ibPlus == null) {
        break missingId;
      }

      id = R.id.ivCropIcon;
      ImageView ivCropIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCropIcon == null) {
        break missingId;
      }

      id = R.id.ivFrame;
      ImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivPreviewIcon;
      ImageView ivPreviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewIcon == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.seperator;
      View seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }
      // Wrapped only after the null check, so LayoutSeparatorBinding.bind never receives null.
      LayoutSeparatorBinding binding_seperator = LayoutSeparatorBinding.bind(seperator);

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.warningTextView;
      // Example: if every child but warningTextView is present, eleven lookups succeed and the
      // separator is already wrapped. The exception still names warningTextView, since id was set
      // just before its lookup.
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      // Both rootView and constraintLayout receive the same root object here.
      return new ItemCreativeControllerLineItemBinding((ConstraintLayout) rootView, backgroundShadow,
          constraintLayout, ibMinus, ibPlus, ivCropIcon, ivFrame, ivPhoto, ivPreviewIcon,
          productPrice, binding_seperator, tvProductName, tvQuantity, warningTextView);
    }
    // Builds the message from the full resource name of the value left in id, which is the first
    // one found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
