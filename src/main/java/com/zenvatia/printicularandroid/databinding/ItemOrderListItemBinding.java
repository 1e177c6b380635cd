/*
 * Binds one row of item_order_list_item: two ImageViews for the thumbnail and status logo, and
 * four TextViews for the date, number, price and status. bind resolves them in a fixed order and
 * constructs the object only when all six are present; otherwise it throws with the first absent
 * id. Both inflate overloads build the root LinearLayout and pass it to bind, and getRoot returns
 * that same root.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemOrderListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewOrderListThumbnail;

  @NonNull
  public final ImageView imageViewOrderStatusLogo;

  @NonNull
  public final TextView textViewOrderDate;

  @NonNull
  public final TextView textViewOrderNumber;

  @NonNull
  public final TextView textViewOrderPrice;

  @NonNull
  public final TextView textViewOrderStatus;

  private ItemOrderListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewOrderListThumbnail, @NonNull ImageView imageViewOrderStatusLogo,
      @NonNull TextView textViewOrderDate, @NonNull TextView textViewOrderNumber,
      @NonNull TextView textViewOrderPrice, @NonNull TextView textViewOrderStatus) {
    this.rootView = rootView;
    this.imageViewOrderListThumbnail = imageViewOrderListThumbnail;
    this.imageViewOrderStatusLogo = imageViewOrderStatusLogo;
    this.textViewOrderDate = textViewOrderDate;
    this.textViewOrderNumber = textViewOrderNumber;
    this.textViewOrderPrice = textViewOrderPrice;
    this.textViewOrderStatus = textViewOrderStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, since an attaching inflate would return the parent and bind would then
    // look for the row's children inside the parent.
    View root = inflater.inflate(R.layout.item_order_list_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderListItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id before searching, which lets the shared exit after the block report
    // the right view.
    missingId: {
      id = R.id.image_view_order_list_thumbnail;
      ImageView imageViewOrderListThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOrderListThumbnail == null) {
        break missingId;
      }

      id = R.id.image_view_order_status_logo;
      ImageView imageViewOrderStatusLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOrderStatusLogo == null) {
        break missingId;
      }

      id = R.id.text_view_order_date;
      TextView textViewOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderDate == null) {
        break missingId;
      }

      // Example: a layout that has the two images and the date but no text_view_order_number
      // breaks here with id equal to R.id.text_view_order_number, and the remaining price and
      // status lookups never run.
      id = R.id.text_view_order_number;
      TextView textViewOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderNumber == null) {
        break missingId;
      }

      id = R.id.text_view_order_price;
      TextView textViewOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderPrice == null) {
        break missingId;
      }

      id = R.id.text_view_order_status;
      TextView textViewOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderStatus == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ItemOrderListItemBinding((LinearLayout) rootView, imageViewOrderListThumbnail,
          imageViewOrderStatusLogo, textViewOrderDate, textViewOrderNumber, textViewOrderPrice,
          textViewOrderStatus);
    }
    // The name is resolved through the root view's resources and appended to the fixed message
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
