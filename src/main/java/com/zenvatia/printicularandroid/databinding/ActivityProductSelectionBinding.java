/*
 * Binds the product-selection layout to typed fields: an app bar, frame, photo and shadow images,
 * crop and preview icons, the toolbar include and a size list. inflate inflates
 * R.layout.activity_product_selection and passes the root to bind. bind resolves the children by
 * id in order and throws a NullPointerException naming the first id that is absent. Unlike the
 * looked-up views, constraintLayoutProductSelection is the root view itself, so it and getRoot
 * return the same object.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.shadowimageview.ShadowImageView;

public final class ActivityProductSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The same object as rootView, exposed as its own public field alongside getRoot.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutProductSelection;

  @NonNull
  public final ImageView imageViewFrame;

  @NonNull
  public final ImageView imageViewPhoto;

  /**
   * Because of findChildViewById's generic cast, the view under image_view_shadow must be a
   * ShadowImageView, or the assignment fails with ClassCastException.
   */
  @NonNull
  public final ShadowImageView imageViewShadow;

  @NonNull
  public final ImageView ivCropIcon;

  @NonNull
  public final ImageView ivPreviewIcon;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final RecyclerView recyclerViewSize;

  private ActivityProductSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull ConstraintLayout constraintLayoutProductSelection,
      @NonNull ImageView imageViewFrame, @NonNull ImageView imageViewPhoto,
      @NonNull ShadowImageView imageViewShadow, @NonNull ImageView ivCropIcon,
      @NonNull ImageView ivPreviewIcon, @NonNull LayoutToolbarBinding layoutToolbar,
      @NonNull RecyclerView recyclerViewSize) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.constraintLayoutProductSelection = constraintLayoutProductSelection;
    this.imageViewFrame = imageViewFrame;
    this.imageViewPhoto = imageViewPhoto;
    this.imageViewShadow = imageViewShadow;
    this.ivCropIcon = ivCropIcon;
    this.ivPreviewIcon = ivPreviewIcon;
    this.layoutToolbar = layoutToolbar;
    this.recyclerViewSize = recyclerViewSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view, so bind gets the layout root;
    // attaching happens on the next line only when requested.
    View root = inflater.inflate(R.layout.activity_product_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductSelectionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Eight ids are checked, and the first missing one breaks out.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, because findChildViewById searches only descendants
      // and would never match the root's own id. No null check is needed, since rootView is the
      // non-null argument.
      ConstraintLayout constraintLayoutProductSelection = (ConstraintLayout) rootView;

      id = R.id.image_view_frame;
      ImageView imageViewFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFrame == null) {
        break missingId;
      }

      id = R.id.image_view_photo;
      ImageView imageViewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPhoto == null) {
        break missingId;
      }

      id = R.id.image_view_shadow;
      ShadowImageView imageViewShadow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewShadow == null) {
        break missingId;
      }

      id = R.id.ivCropIcon;
      ImageView ivCropIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCropIcon == null) {
        break missingId;
      }

      id = R.id.ivPreviewIcon;
      ImageView ivPreviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewIcon == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The toolbar include is wrapped in LayoutToolbarBinding, the same nested type the other two
      // bindings use for their toolbars.
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.recycler_view_size;
      RecyclerView recyclerViewSize = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSize == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; rootView is cast again here, giving the same
      // object as constraintLayoutProductSelection.
      return new ActivityProductSelectionBinding((ConstraintLayout) rootView, appBarLayout,
          constraintLayoutProductSelection, imageViewFrame, imageViewPhoto, imageViewShadow,
          ivCropIcon, ivPreviewIcon, binding_layoutToolbar, recyclerViewSize);
    }
    // Resolves the failing id to its resource name, such as one ending in id/recycler_view_size,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
