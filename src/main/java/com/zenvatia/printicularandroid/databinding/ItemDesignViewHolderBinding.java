/*
 * Wraps the item_design_view_holder layout, a ConstraintLayout root with one ImageView exposed as
 * imageViewDesign. inflate builds the tree and passes it to bind, which finds the image view once
 * and throws with its resource name if it is missing.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemDesignViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewDesign;

  private ItemDesignViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewDesign) {
    this.rootView = rootView;
    this.imageViewDesign = imageViewDesign;
  }

  /**
   * Narrows getRoot to ConstraintLayout, the type bind casts the root to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDesignViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDesignViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The view is added to it below when
    // attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_design_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDesignViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view_design;
      ImageView imageViewDesign = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDesign == null) {
        break missingId;
      }

      return new ItemDesignViewHolderBinding((ConstraintLayout) rootView, imageViewDesign);
    }
    // id still holds image_view_design, the only lookup, so the message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
