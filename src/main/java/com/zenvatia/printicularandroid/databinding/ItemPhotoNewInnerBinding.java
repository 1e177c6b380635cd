/*
 * Binds the item_photo_new_inner layout, a ConstraintLayout root over four ImageViews, one
 * ShadowImageView and a warning TextView. inflate builds the tree and hands it to bind, which
 * checks the children in field order and stops at the first one missing. The root is exposed
 * twice: through getRoot and as clPhotoRoot.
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
import com.zenvatia.printicularandroid.ui.shadowimageview.ShadowImageView;

public final class ItemPhotoNewInnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView; bind takes it from the root by a cast instead of a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout clPhotoRoot;

  @NonNull
  public final ImageView ivCropIcon;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ShadowImageView ivPhotoShadow;

  @NonNull
  public final ImageView ivPreviewIcon;

  @NonNull
  public final TextView warningTextView;

  private ItemPhotoNewInnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPhotoRoot, @NonNull ImageView ivCropIcon,
      @NonNull ImageView ivFrame, @NonNull ImageView ivPhoto,
      @NonNull ShadowImageView ivPhotoShadow, @NonNull ImageView ivPreviewIcon,
      @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.clPhotoRoot = clPhotoRoot;
    this.ivCropIcon = ivCropIcon;
    this.ivFrame = ivFrame;
    this.ivPhoto = ivPhoto;
    this.ivPhotoShadow = ivPhotoShadow;
    this.ivPreviewIcon = ivPreviewIcon;
    this.warningTextView = warningTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoNewInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoNewInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_new_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoNewInnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself. The
      // id carried by the root element is therefore served by casting the root directly.
      ConstraintLayout clPhotoRoot = (ConstraintLayout) rootView;

      ImageView ivCropIcon = ViewBindings.findChildViewById(rootView, R.id.ivCropIcon);
      if (ivCropIcon == null) {
        id = R.id.ivCropIcon;
        break missingId;
      }
      ImageView ivFrame = ViewBindings.findChildViewById(rootView, R.id.ivFrame);
      if (ivFrame == null) {
        id = R.id.ivFrame;
        break missingId;
      }
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, R.id.ivPhoto);
      if (ivPhoto == null) {
        id = R.id.ivPhoto;
        break missingId;
      }
      // The layout element with id ivPhotoShadow must be a ShadowImageView. Otherwise assigning
      // the lookup result to this variable fails with a ClassCastException.
      ShadowImageView ivPhotoShadow = ViewBindings.findChildViewById(rootView, R.id.ivPhotoShadow);
      if (ivPhotoShadow == null) {
        id = R.id.ivPhotoShadow;
        break missingId;
      }
      ImageView ivPreviewIcon = ViewBindings.findChildViewById(rootView, R.id.ivPreviewIcon);
      if (ivPreviewIcon == null) {
        id = R.id.ivPreviewIcon;
        break missingId;
      }
      TextView warningTextView = ViewBindings.findChildViewById(rootView, R.id.warningTextView);
      if (warningTextView == null) {
        id = R.id.warningTextView;
        break missingId;
      }
      // rootView and clPhotoRoot are passed as the same object, so changes made through either
      // field affect one view.
      return new ItemPhotoNewInnerBinding((ConstraintLayout) rootView, clPhotoRoot, ivCropIcon,
          ivFrame, ivPhoto, ivPhotoShadow, ivPreviewIcon, warningTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
