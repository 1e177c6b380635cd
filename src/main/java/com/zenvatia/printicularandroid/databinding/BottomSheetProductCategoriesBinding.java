/*
 * Binds the bottom_sheet_product_categories layout, which exposes nothing but its root
 * ConstraintLayout. inflate builds the layout and calls bind, which only checks the root for null
 * and casts it.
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

public final class BottomSheetProductCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  private BottomSheetProductCategoriesBinding(@NonNull ConstraintLayout rootView,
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
  public static BottomSheetProductCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetProductCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_product_categories, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetProductCategoriesBinding bind(@NonNull View rootView) {
    // Needed because the cast below would let a null pass; this turns it into an exception that
    // names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ConstraintLayout throws ClassCastException.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    // Both fields receive the same root object.
    return new BottomSheetProductCategoriesBinding((ConstraintLayout) rootView, constraintLayout);
  }
}
