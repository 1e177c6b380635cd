/*
 * Binds item_payment_method, where the ConstraintLayout root doubles as the
 * constraintLayoutPaymentMethod field and holds a logo ImageView and a payment method TextView.
 * bind casts the root for that field without searching, then looks up the two children and throws
 * with the name of the first one absent.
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

public final class ItemPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns it from the cast root.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutPaymentMethod;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final TextView textViewPaymentMethod;

  private ItemPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutPaymentMethod, @NonNull ImageView imageViewLogo,
      @NonNull TextView textViewPaymentMethod) {
    this.rootView = rootView;
    this.constraintLayoutPaymentMethod = constraintLayoutPaymentMethod;
    this.imageViewLogo = imageViewLogo;
    this.textViewPaymentMethod = textViewPaymentMethod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup and no null check are needed because this value is the root itself; a root that
      // is not a ConstraintLayout throws ClassCastException here, before any child is searched.
      ConstraintLayout constraintLayoutPaymentMethod = (ConstraintLayout) rootView;

      // The first id assignment comes after the cast, so id is always set before any break can
      // reach the message code.
      id = R.id.image_view_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.text_view_payment_method;
      TextView textViewPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (textViewPaymentMethod == null) {
        break missingId;
      }

      return new ItemPaymentMethodBinding((ConstraintLayout) rootView,
          constraintLayoutPaymentMethod, imageViewLogo, textViewPaymentMethod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
