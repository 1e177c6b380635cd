/*
 * Binds modal_bottom_sheet_products, a LinearLayout root holding one RecyclerView, rvProducts.
 * inflate builds the tree detached, adds it to parent only when attachToParent is true, and passes
 * it to bind. bind looks the child up by ID and refuses to build the binding without it.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ModalBottomSheetProductsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvProducts;

  private ModalBottomSheetProductsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvProducts) {
    this.rootView = rootView;
    this.rvProducts = rvProducts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBottomSheetProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalBottomSheetProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.modal_bottom_sheet_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBottomSheetProductsBinding bind(@NonNull View rootView) {
    int id;
    // A missing rv_products breaks out of this block to the throw below, with id still holding
    // that ID for the message.
    missingId: {
      id = R.id.rv_products;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout fails with
      // ClassCastException.
      return new ModalBottomSheetProductsBinding((LinearLayout) rootView, rvProducts);
    }
    // The message names the view by resource name, ending in id/rv_products, not by its numeric
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
