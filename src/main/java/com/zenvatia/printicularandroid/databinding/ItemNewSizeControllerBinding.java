/*
 * Binds the quantity control row of item_new_size_controller: bind looks up the minus and plus
 * buttons, then the price, product name and quantity texts, in that order, and builds the object
 * only once all five are found. The inflate overloads create the root first and then defer to
 * bind, so every path shares the same checks. Callers reach each child through the public final
 * fields and reach the root LinearLayout through getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemNewSizeControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibMinus;

  @NonNull
  public final ImageButton ibPlus;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvQuantity;

  private ItemNewSizeControllerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibMinus,
      @NonNull ImageButton ibPlus, @NonNull TextView productPrice, @NonNull TextView tvProductName,
      @NonNull TextView tvQuantity) {
    this.rootView = rootView;
    this.ibMinus = ibMinus;
    this.ibPlus = ibPlus;
    this.productPrice = productPrice;
    this.tvProductName = tvProductName;
    this.tvQuantity = tvQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewSizeControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewSizeControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next step so that the returned root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.item_new_size_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewSizeControllerBinding bind(@NonNull View rootView) {
    int id;
    // Any absent id leaves the labeled block early, and the code after it reports only the first
    // view, in lookup order, that was not found.
    missingId: {
      // Example: if tv_product_name is absent but both buttons and the price exist, id holds
      // R.id.tv_product_name at the break and the exception message names that resource.
      id = R.id.ib_minus;
      ImageButton ibMinus = ViewBindings.findChildViewById(rootView, id);
      if (ibMinus == null) {
        break missingId;
      }

      id = R.id.ib_plus;
      ImageButton ibPlus = ViewBindings.findChildViewById(rootView, id);
      if (ibPlus == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_quantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ItemNewSizeControllerBinding((LinearLayout) rootView, ibMinus, ibPlus,
          productPrice, tvProductName, tvQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
