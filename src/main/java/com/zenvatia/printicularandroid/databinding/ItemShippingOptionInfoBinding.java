/*
 * Wraps the item_shipping_option_info layout and exposes its LinearLayout root, a RecyclerView and
 * a placeholder TextView as final fields. Both inflate overloads inflate the layout and then pass
 * the result to bind. bind looks up each child by ID and builds the holder only when every lookup
 * succeeds. As a result, every instance has non-null fields. If a view is missing, binding stops
 * with a NullPointerException that names the missing resource.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemShippingOptionInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewShippingMethods;

  @NonNull
  public final TextView textViewDeliveryOptionsPlaceholder;

  private ItemShippingOptionInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewShippingMethods,
      @NonNull TextView textViewDeliveryOptionsPlaceholder) {
    this.rootView = rootView;
    this.recyclerViewShippingMethods = recyclerViewShippingMethods;
    this.textViewDeliveryOptionsPlaceholder = textViewDeliveryOptionsPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShippingOptionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root takes no layout params from a container and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShippingOptionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout params are resolved against it.
    // Attaching is done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_shipping_option_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShippingOptionInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id at the first view not
    // found. For example, if the RecyclerView exists but the placeholder does not, id ends up as
    // text_view_delivery_options_placeholder.
    missingId: {
      id = R.id.recycler_view_shipping_methods;
      RecyclerView recyclerViewShippingMethods = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewShippingMethods == null) {
        break missingId;
      }

      id = R.id.text_view_delivery_options_placeholder;
      TextView textViewDeliveryOptionsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeliveryOptionsPlaceholder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view being bound is not a LinearLayout.
      return new ItemShippingOptionInfoBinding((LinearLayout) rootView, recyclerViewShippingMethods,
          textViewDeliveryOptionsPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
