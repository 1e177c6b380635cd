/*
 * Gives typed access to the views of the frame-crop layout: the app bar, reset and rotate buttons,
 * a nested ConstraintLayout, frame and photo images, and the toolbar sub-layout. bind resolves
 * each view by id and builds the instance only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing id. inflate creates the tree from
 * R.layout.activity_crop_frame and delegates to bind.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityCropFrameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is looked up under R.id.appBar, an id distinct from the ones the other screens' bindings
   * use for their app bars.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnRotate;

  /**
   * This is a child ConstraintLayout found by id, unlike constraintLayout, which is the root.
   */
  @NonNull
  public final ConstraintLayout clImages;

  /**
   * This is the root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  private ActivityCropFrameBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Button btnReset, @NonNull Button btnRotate, @NonNull ConstraintLayout clImages,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView ivFrame,
      @NonNull ImageView ivPhoto, @NonNull LayoutToolbarBinding layoutToolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnReset = btnReset;
    this.btnRotate = btnRotate;
    this.clImages = clImages;
    this.constraintLayout = constraintLayout;
    this.ivFrame = ivFrame;
    this.ivPhoto = ivPhoto;
    this.layoutToolbar = layoutToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_crop_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropFrameBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks to the throw after this block, with id naming the absent view.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      Button btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.cl_images;
      ConstraintLayout clImages = ViewBindings.findChildViewById(rootView, id);
      if (clImages == null) {
        break missingId;
      }

      // This is cast from rootView without a lookup, so id is not updated. A root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.iv_frame;
      ImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // This is called only after the null check above, so the nested bind receives the found
      // view.
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      return new ActivityCropFrameBinding((ConstraintLayout) rootView, appBar, btnReset, btnRotate,
          clImages, constraintLayout, ivFrame, ivPhoto, binding_layoutToolbar);
    }
    // For example, a layout lacking iv_photo leaves id at R.id.iv_photo, so the message ends with
    // its name in the form package:id/iv_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
