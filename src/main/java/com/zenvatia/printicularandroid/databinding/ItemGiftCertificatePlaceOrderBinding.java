/*
 * Gives typed access to the gift certificate amount row: either inflate overload builds the view
 * tree from item_gift_certificate_place_order and hands it to bind, which finds the one required
 * TextView and wraps it together with the root LinearLayout. The binding keeps both as final
 * references, so a holder created once can be reused without repeating the lookup.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemGiftCertificatePlaceOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewGiftCertificateAmount;

  private ItemGiftCertificatePlaceOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewGiftCertificateAmount) {
    this.rootView = rootView;
    this.textViewGiftCertificateAmount = textViewGiftCertificateAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftCertificatePlaceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGiftCertificatePlaceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach here, because an attaching inflate would return the
    // parent instead of the inflated root and bind would then search the wrong view; the parent,
    // when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.item_gift_certificate_place_order, parent, false);
    if (attachToParent) {
      // Passing true together with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftCertificatePlaceOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_view_gift_certificate_amount;
      TextView textViewGiftCertificateAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewGiftCertificateAmount == null) {
        break missingId;
      }

      return new ItemGiftCertificatePlaceOrderBinding((LinearLayout) rootView,
          textViewGiftCertificateAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
