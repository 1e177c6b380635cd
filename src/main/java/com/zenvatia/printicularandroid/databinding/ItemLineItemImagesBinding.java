/*
 * Wraps the item_line_item_images layout, whose ConstraintLayout root is the only view exposed. No
 * child is looked up, so bind only checks for null and casts.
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

public final class ItemLineItemImagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemLineItemImagesBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLineItemImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLineItemImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_line_item_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLineItemImagesBinding bind(@NonNull View rootView) {
    // With no child ids to resolve, there is no missing-id path. A null root is rejected here with
    // a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ConstraintLayout throws a ClassCastException here, including a view
    // passed straight to bind rather than built by inflate.
    return new ItemLineItemImagesBinding((ConstraintLayout) rootView);
  }
}
