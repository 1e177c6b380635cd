/*
 * Wraps one inflated layout_map_pin view tree, holding typed references to its RelativeLayout root
 * and three children: an image, a text label and a plain background view. Callers either inflate
 * the layout through one of the two inflate overloads, both of which end in bind, or pass an
 * existing root straight to bind. bind resolves every child once, so the public fields can be read
 * later without further lookups or null checks.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutMapPinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final TextView tvPinLetter;

  @NonNull
  public final View viewPinBg;

  /**
   * Private, so an instance can only come from bind, after all three children have been found.
   */
  private LayoutMapPinBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPin,
      @NonNull TextView tvPinLetter, @NonNull View viewPinBg) {
    this.rootView = rootView;
    this.ivPin = ivPin;
    this.tvPinLetter = tvPinLetter;
    this.viewPinBg = viewPinBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMapPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true. The inflater only uses
    // parent to build layout params for the root, and the root is attached by addView below. So
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.layout_map_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapPinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // On a failed lookup the labeled break skips the constructor and reaches the throw. For
    // example, with tv_pin_letter absent the error names tv_pin_letter, and view_pin_bg is never
    // searched.
    missingId: {
      id = R.id.iv_pin;
      ImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.tv_pin_letter;
      TextView tvPinLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvPinLetter == null) {
        break missingId;
      }

      id = R.id.view_pin_bg;
      View viewPinBg = ViewBindings.findChildViewById(rootView, id);
      if (viewPinBg == null) {
        break missingId;
      }

      return new LayoutMapPinBinding((RelativeLayout) rootView, ivPin, tvPinLetter, viewPinBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
