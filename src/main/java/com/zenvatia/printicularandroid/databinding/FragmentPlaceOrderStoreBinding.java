/*
 * Binds a store-pickup screen: text lines for store name, address, city line, pickup info, flag
 * and an edit label, a flag image, a map view, and four included sub-layouts whose own bindings
 * are nested inside this one. Both inflate overloads end in bind, which checks each child id in a
 * fixed order and wraps every include in its binding type. It constructs the instance only when
 * all twelve lookups succeed. The root view is exposed twice, through getRoot and as
 * constraintLayoutStore, since both hold the same ConstraintLayout.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.zenvatia.printicularandroid.R;

public final class FragmentPlaceOrderStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from a cast of the root itself rather than from a child
   * lookup, so no missing-id check applies to it.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutStore;

  /**
   * The three include fields and separator2 hold nested binding types, not plain views, so code
   * reaches the included blocks through those bindings.
   */
  @NonNull
  public final LayoutStoreLoadingBinding includeFindingStore;

  @NonNull
  public final LayoutStoreUnavailableForReorderBinding includeNoOriginalStore;

  @NonNull
  public final LayoutNoStoreBinding includeNoStore;

  @NonNull
  public final ImageView ivFlag;

  /**
   * The MapView is only looked up and stored here; forwarding the host's lifecycle calls to it,
   * which the Maps SDK requires, is left to whoever owns this binding.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final LayoutSeparatorBinding separator2;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCityStateNPost;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final TextView tvPickupInfo;

  @NonNull
  public final TextView tvStoreName;

  private FragmentPlaceOrderStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutStore,
      @NonNull LayoutStoreLoadingBinding includeFindingStore,
      @NonNull LayoutStoreUnavailableForReorderBinding includeNoOriginalStore,
      @NonNull LayoutNoStoreBinding includeNoStore, @NonNull ImageView ivFlag,
      @NonNull MapView mapView, @NonNull LayoutSeparatorBinding separator2,
      @NonNull TextView tvAddress, @NonNull TextView tvCityStateNPost, @NonNull TextView tvEdit,
      @NonNull TextView tvFlag, @NonNull TextView tvPickupInfo, @NonNull TextView tvStoreName) {
    this.rootView = rootView;
    this.constraintLayoutStore = constraintLayoutStore;
    this.includeFindingStore = includeFindingStore;
    this.includeNoOriginalStore = includeNoOriginalStore;
    this.includeNoStore = includeNoStore;
    this.ivFlag = ivFlag;
    this.mapView = mapView;
    this.separator2 = separator2;
    this.tvAddress = tvAddress;
    this.tvCityStateNPost = tvCityStateNPost;
    this.tvEdit = tvEdit;
    this.tvFlag = tvFlag;
    this.tvPickupInfo = tvPickupInfo;
    this.tvStoreName = tvStoreName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceOrderStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceOrderStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params at this point; the view joins it only
    // through addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_place_order_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceOrderStoreBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Taken before any lookup, so the root cast runs first: a root that is not a
      // ConstraintLayout fails with ClassCastException before any missing-id check happens.
      ConstraintLayout constraintLayoutStore = (ConstraintLayout) rootView;

      id = R.id.include_finding_store;
      View includeFindingStore = ViewBindings.findChildViewById(rootView, id);
      if (includeFindingStore == null) {
        break missingId;
      }
      // The include is wrapped only after its null check, so the nested bind never receives null;
      // the same order holds for the other two includes and for separator2.
      LayoutStoreLoadingBinding binding_includeFindingStore = LayoutStoreLoadingBinding.bind(includeFindingStore);

      id = R.id.include_no_original_store;
      View includeNoOriginalStore = ViewBindings.findChildViewById(rootView, id);
      if (includeNoOriginalStore == null) {
        break missingId;
      }
      LayoutStoreUnavailableForReorderBinding binding_includeNoOriginalStore = LayoutStoreUnavailableForReorderBinding.bind(includeNoOriginalStore);

      id = R.id.include_no_store;
      View includeNoStore = ViewBindings.findChildViewById(rootView, id);
      if (includeNoStore == null) {
        // Example: if include_no_store is absent, the two earlier includes are already wrapped,
        // but id holds the include_no_store id on exit. The message names that one, and the
        // remaining nine lookups are skipped.
        break missingId;
      }
      LayoutNoStoreBinding binding_includeNoStore = LayoutNoStoreBinding.bind(includeNoStore);

      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }
      LayoutSeparatorBinding binding_separator2 = LayoutSeparatorBinding.bind(separator2);

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_city_state_n_post;
      TextView tvCityStateNPost = ViewBindings.findChildViewById(rootView, id);
      if (tvCityStateNPost == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_flag;
      TextView tvFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvFlag == null) {
        break missingId;
      }

      id = R.id.tv_pickup_info;
      TextView tvPickupInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPickupInfo == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      return new FragmentPlaceOrderStoreBinding((ConstraintLayout) rootView, constraintLayoutStore,
          binding_includeFindingStore, binding_includeNoOriginalStore, binding_includeNoStore,
          ivFlag, mapView, binding_separator2, tvAddress, tvCityStateNPost, tvEdit, tvFlag,
          tvPickupInfo, tvStoreName);
    }
    // The message joins the fixed prefix with the full resource name, in package:type/entry form,
    // of the first id found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
