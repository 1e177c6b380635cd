/*
 * Holds typed references into an inflated layout_store tree: a ConstraintLayout root with one
 * ImageView and six TextViews. Both inflate overloads hand the new root to bind, and bind can also
 * be called directly on an existing root. bind resolves the seven children in the order their
 * fields are declared and returns a binding only if every one exists. Later code can therefore
 * read the fields without null checks, and the references stay fixed for the binding's life.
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

import com.zenvatia.printicularandroid.R;

public final class LayoutStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCityStateNPost;

  @NonNull
  public final TextView tvEdit;

  /**
   * tvFlag is a TextView separate from the ImageView ivFlag, and bind requires both ids to be
   * present.
   */
  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final TextView tvPickupInfo;

  @NonNull
  public final TextView tvStoreName;

  private LayoutStoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFlag,
      @NonNull TextView tvAddress, @NonNull TextView tvCityStateNPost, @NonNull TextView tvEdit,
      @NonNull TextView tvFlag, @NonNull TextView tvPickupInfo, @NonNull TextView tvStoreName) {
    this.rootView = rootView;
    this.ivFlag = ivFlag;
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
  public static LayoutStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. It only decides whether addView runs below,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // On the first null lookup the labeled break skips the constructor and falls through to the
    // throw, with id still holding the failing id. For example, if tv_edit is absent the error
    // names tv_edit, and tv_flag, tv_pickup_info and tv_store_name are never looked up.
    missingId: {
      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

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

      // A root that is not a ConstraintLayout throws ClassCastException here, after all seven
      // lookups have passed.
      return new LayoutStoreBinding((ConstraintLayout) rootView, ivFlag, tvAddress,
          tvCityStateNPost, tvEdit, tvFlag, tvPickupInfo, tvStoreName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
