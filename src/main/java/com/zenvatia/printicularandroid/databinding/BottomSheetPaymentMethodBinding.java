/*
 * Wraps the bottom_sheet_payment_method layout, a LinearLayout root with one RecyclerView. inflate
 * creates the tree and passes it to bind. bind looks up the recycler view once and stores it in
 * recyclerViewPaymentMethods, and if the view is missing it throws a NullPointerException carrying
 * its resource name.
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

public final class BottomSheetPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only in the constructor, so it is non-null on every instance bind returns.
   */
  @NonNull
  public final RecyclerView recyclerViewPaymentMethods;

  private BottomSheetPaymentMethodBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewPaymentMethods) {
    this.rootView = rootView;
    this.recyclerViewPaymentMethods = recyclerViewPaymentMethods;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; instead the root is added to the parent below,
    // and in that case the parent must not be null.
    View root = inflater.inflate(R.layout.bottom_sheet_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view_payment_methods;
      RecyclerView recyclerViewPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPaymentMethods == null) {
        break missingId;
      }

      return new BottomSheetPaymentMethodBinding((LinearLayout) rootView,
          recyclerViewPaymentMethods);
    }
    // Reached only through the break above, when the recycler view lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
