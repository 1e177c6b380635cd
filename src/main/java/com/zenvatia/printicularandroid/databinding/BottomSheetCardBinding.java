/*
 * Binds the bottom_sheet_card layout, whose only referenced view is its root ConstraintLayout, so
 * bind makes no id lookups and cannot report a missing view. The inflate methods create the layout
 * and hand the root to bind.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class BottomSheetCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  private BottomSheetCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_card, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent; otherwise addView is called on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCardBinding bind(@NonNull View rootView) {
    // A cast of null succeeds in Java, so without this check a null root would produce a binding
    // holding nulls instead of failing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    // rootView and constraintLayout are the same object.
    return new BottomSheetCardBinding((ConstraintLayout) rootView, constraintLayout);
  }
}
