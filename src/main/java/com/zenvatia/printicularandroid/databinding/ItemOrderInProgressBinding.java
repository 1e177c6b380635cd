/*
 * Binds the item_order_in_progress layout: a ConstraintLayout root holding a button, an inner
 * ConstraintLayout, an image and four TextViews. inflate creates the tree and calls bind. bind
 * looks up all seven children by id in field order and builds the holder only when every one is
 * present; callers then read and wire the public fields directly. A missing child ends bind with a
 * NullPointerException naming its id.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemOrderInProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This view is found under the layout id button_re_order. As with the other fields here, the
   * Java name is the camel-case form of the snake-case id.
   */
  @NonNull
  public final Button buttonReOrder;

  @NonNull
  public final ConstraintLayout constraintLayoutInProgressOrders;

  @NonNull
  public final ImageView imageViewOrderImage;

  @NonNull
  public final TextView textViewOrderDate;

  @NonNull
  public final TextView textViewOrderNumber;

  @NonNull
  public final TextView textViewOrderStatus;

  @NonNull
  public final TextView textViewPrintCount;

  private ItemOrderInProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonReOrder,
      @NonNull ConstraintLayout constraintLayoutInProgressOrders,
      @NonNull ImageView imageViewOrderImage, @NonNull TextView textViewOrderDate,
      @NonNull TextView textViewOrderNumber, @NonNull TextView textViewOrderStatus,
      @NonNull TextView textViewPrintCount) {
    this.rootView = rootView;
    this.buttonReOrder = buttonReOrder;
    this.constraintLayoutInProgressOrders = constraintLayoutInProgressOrders;
    this.imageViewOrderImage = imageViewOrderImage;
    this.textViewOrderDate = textViewOrderDate;
    this.textViewOrderNumber = textViewOrderNumber;
    this.textViewOrderStatus = textViewOrderStatus;
    this.textViewPrintCount = textViewPrintCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is not attached by the inflater. With
    // attachToParent true it is added through addView, so a null parent then fails.
    View root = inflater.inflate(R.layout.item_order_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderInProgressBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after it with id
    // set; reaching the return means all seven lookups succeeded. For example, if
    // text_view_order_status and text_view_print_count are both absent, the status id is reported
    // because it is checked first.
    missingId: {
      Button buttonReOrder = ViewBindings.findChildViewById(rootView, R.id.button_re_order);
      if (buttonReOrder == null) {
        id = R.id.button_re_order;
        break missingId;
      }
      ConstraintLayout constraintLayoutInProgressOrders = ViewBindings.findChildViewById(rootView, R.id.constraint_layout_in_progress_orders);
      if (constraintLayoutInProgressOrders == null) {
        id = R.id.constraint_layout_in_progress_orders;
        break missingId;
      }
      ImageView imageViewOrderImage = ViewBindings.findChildViewById(rootView, R.id.image_view_order_image);
      if (imageViewOrderImage == null) {
        id = R.id.image_view_order_image;
        break missingId;
      }
      TextView textViewOrderDate = ViewBindings.findChildViewById(rootView, R.id.text_view_order_date);
      if (textViewOrderDate == null) {
        id = R.id.text_view_order_date;
        break missingId;
      }
      TextView textViewOrderNumber = ViewBindings.findChildViewById(rootView, R.id.text_view_order_number);
      if (textViewOrderNumber == null) {
        id = R.id.text_view_order_number;
        break missingId;
      }
      TextView textViewOrderStatus = ViewBindings.findChildViewById(rootView, R.id.text_view_order_status);
      if (textViewOrderStatus == null) {
        id = R.id.text_view_order_status;
        break missingId;
      }
      TextView textViewPrintCount = ViewBindings.findChildViewById(rootView, R.id.text_view_print_count);
      if (textViewPrintCount == null) {
        id = R.id.text_view_print_count;
        break missingId;
      }
      // The root is cast rather than looked up, so the layout's top element must itself be a
      // ConstraintLayout. It is a separate view from constraintLayoutInProgressOrders, which is a
      // child.
      return new ItemOrderInProgressBinding((ConstraintLayout) rootView, buttonReOrder,
          constraintLayoutInProgressOrders, imageViewOrderImage, textViewOrderDate,
          textViewOrderNumber, textViewOrderStatus, textViewPrintCount);
    }
    // For example, a layout lacking image_view_order_image produces "Missing required view with
    // ID: " followed by its package-qualified name ending in :id/image_view_order_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
