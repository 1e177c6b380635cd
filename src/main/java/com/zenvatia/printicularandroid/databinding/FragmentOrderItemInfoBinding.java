/*
 * Wraps the fragment_order_item_info layout, a LinearLayout holding two image buttons named for
 * adding and subtracting copies, a recycler view, a quantity text view and textViewAllergenInfo.
 * inflate creates the tree and passes it to bind, which finds the five views in declaration order
 * and keeps them in final fields. A missing view stops bind at that point with an exception naming
 * it, so a returned binding always has every field set.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class FragmentOrderItemInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imageButtonAddCopies;

  @NonNull
  public final ImageButton imageButtonSubtractCopies;

  @NonNull
  public final RecyclerView rvOrderItem;

  @NonNull
  public final TextView textViewAddMoreCopiesQuantity;

  @NonNull
  public final TextView textViewAllergenInfo;

  /**
   * Only bind calls this constructor, after every lookup has succeeded.
   */
  private FragmentOrderItemInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imageButtonAddCopies, @NonNull ImageButton imageButtonSubtractCopies,
      @NonNull RecyclerView rvOrderItem, @NonNull TextView textViewAddMoreCopiesQuantity,
      @NonNull TextView textViewAllergenInfo) {
    this.rootView = rootView;
    this.imageButtonAddCopies = imageButtonAddCopies;
    this.imageButtonSubtractCopies = imageButtonSubtractCopies;
    this.rvOrderItem = rvOrderItem;
    this.textViewAddMoreCopiesQuantity = textViewAddMoreCopiesQuantity;
    this.textViewAllergenInfo = textViewAllergenInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the returned root is detached and has
    // no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than through the inflater, so the parent must
    // be non-null whenever it is true.
    View root = inflater.inflate(R.layout.fragment_order_item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderItemInfoBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and lands on the error path, with id
    // holding the view that was not found. For example, a missing rv_order_item is the one
    // reported even if later views are missing too.
    missingId: {
      id = R.id.image_button_add_copies;
      ImageButton imageButtonAddCopies = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonAddCopies == null) {
        break missingId;
      }

      id = R.id.image_button_subtract_copies;
      ImageButton imageButtonSubtractCopies = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSubtractCopies == null) {
        break missingId;
      }

      id = R.id.rv_order_item;
      RecyclerView rvOrderItem = ViewBindings.findChildViewById(rootView, id);
      if (rvOrderItem == null) {
        break missingId;
      }

      id = R.id.text_view_add_more_copies_quantity;
      TextView textViewAddMoreCopiesQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddMoreCopiesQuantity == null) {
        break missingId;
      }

      id = R.id.text_view_allergen_info;
      TextView textViewAllergenInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewAllergenInfo == null) {
        break missingId;
      }

      return new FragmentOrderItemInfoBinding((LinearLayout) rootView, imageButtonAddCopies,
          imageButtonSubtractCopies, rvOrderItem, textViewAddMoreCopiesQuantity,
          textViewAllergenInfo);
    }
    // The numeric id becomes its readable resource name, so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
