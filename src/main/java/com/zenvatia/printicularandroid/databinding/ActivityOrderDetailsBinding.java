/*
 * Binds the order-details layout to typed fields, so callers reach its views without repeated
 * lookups. Callers either call inflate, which inflates R.layout.activity_order_details and hands
 * the result to bind, or call bind on a view they inflated themselves. bind resolves each required
 * child by id and wraps included layouts in their own binding classes. Only after every lookup
 * succeeds does it call the private constructor, so a returned instance has every field set. A
 * missing id stops binding with a NullPointerException that names that id's resource name.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;

/**
 * Every field is final and assigned once in the constructor, so the references stay the ones found
 * when bind ran.
 */
public final class ActivityOrderDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; bind fills it by casting the view
   * it is given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button buttonReOrder;

  @NonNull
  public final ImageView imageViewOrderStatusLogo;

  /**
   * These four include fields hold nested binding objects rather than raw views. bind finds each
   * include's root by id and passes it to that binding's bind, so the include's children are
   * reached through the nested object's own fields.
   */
  @NonNull
  public final LayoutOrderDeliveryAddressBinding layoutOrderDeliveryAddress;

  @NonNull
  public final LayoutOrderPickUpAddressBinding layoutOrderPickupAddress;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final LayoutTrackingCodesBinding layoutTrackingCodes;

  /**
   * Only the reference is held here; nothing in this class calls any of the MapView's lifecycle
   * methods.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final NestedScrollView nestedScrollViewOrderDetails;

  @NonNull
  public final RecyclerView recyclerViewLineItems;

  @NonNull
  public final RecyclerView recyclerViewOrderImages;

  @NonNull
  public final TextView textViewContactSupport;

  @NonNull
  public final TextView textViewOrderDate;

  @NonNull
  public final TextView textViewOrderDetails;

  @NonNull
  public final TextView textViewOrderFreightLabel;

  @NonNull
  public final TextView textViewOrderFreightValue;

  @NonNull
  public final TextView textViewOrderStatus;

  @NonNull
  public final TextView textViewOrderTotalLabel;

  @NonNull
  public final TextView textViewOrderTotalValue;

  /**
   * Both separators share the LayoutSeparatorBinding type but come from two distinct ids, so each
   * wraps its own include.
   */
  @NonNull
  public final LayoutSeparatorBinding viewOrderSeparatorOne;

  @NonNull
  public final LayoutSeparatorBinding viewOrderSeparatorTwo;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * parameter order must match the call at the end of bind.
   */
  private ActivityOrderDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button buttonReOrder,
      @NonNull ImageView imageViewOrderStatusLogo,
      @NonNull LayoutOrderDeliveryAddressBinding layoutOrderDeliveryAddress,
      @NonNull LayoutOrderPickUpAddressBinding layoutOrderPickupAddress,
      @NonNull LayoutToolbarBinding layoutToolbar,
      @NonNull LayoutTrackingCodesBinding layoutTrackingCodes, @NonNull MapView mapView,
      @NonNull NestedScrollView nestedScrollViewOrderDetails,
      @NonNull RecyclerView recyclerViewLineItems,
      @NonNull RecyclerView recyclerViewOrderImages, @NonNull TextView textViewContactSupport,
      @NonNull TextView textViewOrderDate, @NonNull TextView textViewOrderDetails,
      @NonNull TextView textViewOrderFreightLabel, @NonNull TextView textViewOrderFreightValue,
      @NonNull TextView textViewOrderStatus, @NonNull TextView textViewOrderTotalLabel,
      @NonNull TextView textViewOrderTotalValue,
      @NonNull LayoutSeparatorBinding viewOrderSeparatorOne,
      @NonNull LayoutSeparatorBinding viewOrderSeparatorTwo) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonReOrder = buttonReOrder;
    this.imageViewOrderStatusLogo = imageViewOrderStatusLogo;
    this.layoutOrderDeliveryAddress = layoutOrderDeliveryAddress;
    this.layoutOrderPickupAddress = layoutOrderPickupAddress;
    this.layoutToolbar = layoutToolbar;
    this.layoutTrackingCodes = layoutTrackingCodes;
    this.mapView = mapView;
    this.nestedScrollViewOrderDetails = nestedScrollViewOrderDetails;
    this.recyclerViewLineItems = recyclerViewLineItems;
    this.recyclerViewOrderImages = recyclerViewOrderImages;
    this.textViewContactSupport = textViewContactSupport;
    this.textViewOrderDate = textViewOrderDate;
    this.textViewOrderDetails = textViewOrderDetails;
    this.textViewOrderFreightLabel = textViewOrderFreightLabel;
    this.textViewOrderFreightValue = textViewOrderFreightValue;
    this.textViewOrderStatus = textViewOrderStatus;
    this.textViewOrderTotalLabel = textViewOrderTotalLabel;
    this.textViewOrderTotalValue = textViewOrderTotalValue;
    this.viewOrderSeparatorOne = viewOrderSeparatorOne;
    this.viewOrderSeparatorTwo = viewOrderSeparatorTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until something
   * attaches it, such as setContentView.
   */
  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view while still letting a non-null
    // parent supply layout params. With true, inflate would return the parent instead of the
    // layout's root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_order_details, parent, false);
    // Attaching requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in a fixed order and stops at the first one absent, so only that
   * id is reported even when several are missing. ViewBindings.findChildViewById searches the
   * root's descendants, not the root itself.
   */
  @NonNull
  public static ActivityOrderDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById is generic and casts its result to the declared type. A view that has
      // this id but a different class therefore fails with ClassCastException rather than
      // returning null.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.button_re_order;
      Button buttonReOrder = ViewBindings.findChildViewById(rootView, id);
      if (buttonReOrder == null) {
        break missingId;
      }

      id = R.id.image_view_order_status_logo;
      ImageView imageViewOrderStatusLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOrderStatusLogo == null) {
        break missingId;
      }

      id = R.id.layout_order_delivery_address;
      // Included layouts are fetched as plain View and wrapped only once found;
      // LayoutOrderDeliveryAddressBinding.bind then resolves the include's own children.
      View layoutOrderDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderDeliveryAddress == null) {
        break missingId;
      }
      LayoutOrderDeliveryAddressBinding binding_layoutOrderDeliveryAddress = LayoutOrderDeliveryAddressBinding.bind(layoutOrderDeliveryAddress);

      id = R.id.layout_order_pickup_address;
      View layoutOrderPickupAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderPickupAddress == null) {
        break missingId;
      }
      LayoutOrderPickUpAddressBinding binding_layoutOrderPickupAddress = LayoutOrderPickUpAddressBinding.bind(layoutOrderPickupAddress);

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.layout_tracking_codes;
      View layoutTrackingCodes = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrackingCodes == null) {
        break missingId;
      }
      LayoutTrackingCodesBinding binding_layoutTrackingCodes = LayoutTrackingCodesBinding.bind(layoutTrackingCodes);

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view_order_details;
      NestedScrollView nestedScrollViewOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewOrderDetails == null) {
        break missingId;
      }

      id = R.id.recycler_view_line_items;
      RecyclerView recyclerViewLineItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLineItems == null) {
        break missingId;
      }

      id = R.id.recycler_view_order_images;
      RecyclerView recyclerViewOrderImages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOrderImages == null) {
        break missingId;
      }

      id = R.id.text_view_contact_support;
      TextView textViewContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (textViewContactSupport == null) {
        break missingId;
      }

      id = R.id.text_view_order_date;
      TextView textViewOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderDate == null) {
        break missingId;
      }

      id = R.id.text_view_order_details;
      TextView textViewOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderDetails == null) {
        break missingId;
      }

      id = R.id.text_view_order_freight_label;
      TextView textViewOrderFreightLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderFreightLabel == null) {
        break missingId;
      }

      id = R.id.text_view_order_freight_value;
      TextView textViewOrderFreightValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderFreightValue == null) {
        break missingId;
      }

      id = R.id.text_view_order_status;
      TextView textViewOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderStatus == null) {
        break missingId;
      }

      id = R.id.text_view_order_total_label;
      TextView textViewOrderTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderTotalLabel == null) {
        break missingId;
      }

      id = R.id.text_view_order_total_value;
      TextView textViewOrderTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderTotalValue == null) {
        break missingId;
      }

      id = R.id.view_order_separator_one;
      View viewOrderSeparatorOne = ViewBindings.findChildViewById(rootView, id);
      if (viewOrderSeparatorOne == null) {
        break missingId;
      }
      LayoutSeparatorBinding binding_viewOrderSeparatorOne = LayoutSeparatorBinding.bind(viewOrderSeparatorOne);

      id = R.id.view_order_separator_two;
      View viewOrderSeparatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewOrderSeparatorTwo == null) {
        break missingId;
      }
      LayoutSeparatorBinding binding_viewOrderSeparatorTwo = LayoutSeparatorBinding.bind(viewOrderSeparatorTwo);

      // Reached only when all twenty lookups succeeded. The cast requires the layout's top element
      // to be a ConstraintLayout; any other root type throws ClassCastException here.
      return new ActivityOrderDetailsBinding((ConstraintLayout) rootView, appBarLayout,
          buttonReOrder, imageViewOrderStatusLogo, binding_layoutOrderDeliveryAddress,
          binding_layoutOrderPickupAddress, binding_layoutToolbar, binding_layoutTrackingCodes,
          mapView, nestedScrollViewOrderDetails, recyclerViewLineItems, recyclerViewOrderImages,
          textViewContactSupport, textViewOrderDate, textViewOrderDetails,
          textViewOrderFreightLabel, textViewOrderFreightValue, textViewOrderStatus,
          textViewOrderTotalLabel, textViewOrderTotalValue, binding_viewOrderSeparatorOne,
          binding_viewOrderSeparatorTwo);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form. For example, a
    // layout without the map view yields a message ending in id/map_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the @NonNull return true for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
