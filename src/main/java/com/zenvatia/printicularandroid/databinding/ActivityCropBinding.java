/*
 * Gives typed access to the views of the crop screen. These are the reset and rotate buttons, the
 * image being cropped, a CanvasOverlayView from the cropping package, and a warning text. There
 * are also four crop-section views, each with a matching border view, and the crop toolbar
 * sub-layout. inflate builds the tree from R.layout.activity_crop, and bind resolves every view by
 * id before calling the private constructor. The first id not found stops binding with a
 * NullPointerException naming it, so every public field of a built instance is non-null.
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

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.screen.cropping.CanvasOverlayView;

public final class ActivityCropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is bound from R.id.app_bar_layout, not the appBarLayout id used by the add-photos and
   * choose-size bindings.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnRotate;

  @NonNull
  public final ImageView ivCropView;

  /**
   * Unlike the toolbar fields of the other bindings in this package, this one is wrapped in
   * LayoutCropToolbarBinding, so its inner views are reached through that class's fields.
   */
  @NonNull
  public final LayoutCropToolbarBinding layoutToolbar;

  /**
   * Because the field is typed as CanvasOverlayView, the view with this id must be that class or a
   * subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CanvasOverlayView viewCanvasOverlay;

  /**
   * The four sides come in pairs, a section view and its border view, and each is looked up under
   * its own id.
   */
  @NonNull
  public final View viewCropSectionBottom;

  @NonNull
  public final View viewCropSectionBottomBorder;

  @NonNull
  public final View viewCropSectionLeft;

  @NonNull
  public final View viewCropSectionLeftBorder;

  @NonNull
  public final View viewCropSectionRight;

  @NonNull
  public final View viewCropSectionRightBorder;

  @NonNull
  public final View viewCropSectionTop;

  @NonNull
  public final View viewCropSectionTopBorder;

  @NonNull
  public final TextView warningTextView;

  /**
   * This is reachable only from bind, after every argument has passed its null check. The
   * constructor stores references and does no further work.
   */
  private ActivityCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnReset, @NonNull Button btnRotate,
      @NonNull ImageView ivCropView, @NonNull LayoutCropToolbarBinding layoutToolbar,
      @NonNull CanvasOverlayView viewCanvasOverlay, @NonNull View viewCropSectionBottom,
      @NonNull View viewCropSectionBottomBorder, @NonNull View viewCropSectionLeft,
      @NonNull View viewCropSectionLeftBorder, @NonNull View viewCropSectionRight,
      @NonNull View viewCropSectionRightBorder, @NonNull View viewCropSectionTop,
      @NonNull View viewCropSectionTopBorder, @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnReset = btnReset;
    this.btnRotate = btnRotate;
    this.ivCropView = ivCropView;
    this.layoutToolbar = layoutToolbar;
    this.viewCanvasOverlay = viewCanvasOverlay;
    this.viewCropSectionBottom = viewCropSectionBottom;
    this.viewCropSectionBottomBorder = viewCropSectionBottomBorder;
    this.viewCropSectionLeft = viewCropSectionLeft;
    this.viewCropSectionLeftBorder = viewCropSectionLeftBorder;
    this.viewCropSectionRight = viewCropSectionRight;
    this.viewCropSectionRightBorder = viewCropSectionRightBorder;
    this.viewCropSectionTop = viewCropSectionTop;
    this.viewCropSectionTopBorder = viewCropSectionTopBorder;
    this.warningTextView = warningTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    // This is equivalent to inflating with no parent: the root is left detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the root is attached, if at all, by the addView call below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each failed check breaks out of this block to the throw below. The return at its end is the
    // only way bind completes normally.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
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

      id = R.id.iv_crop_view;
      ImageView ivCropView = ViewBindings.findChildViewById(rootView, id);
      if (ivCropView == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The toolbar lookup is checked for null before this line, so LayoutCropToolbarBinding.bind
      // never receives null.
      LayoutCropToolbarBinding binding_layoutToolbar = LayoutCropToolbarBinding.bind(layoutToolbar);

      id = R.id.view_canvas_overlay;
      // findChildViewById takes its type from the assignment, so the cast to CanvasOverlayView
      // happens here, before the null check.
      CanvasOverlayView viewCanvasOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewCanvasOverlay == null) {
        break missingId;
      }

      id = R.id.view_crop_section_bottom;
      View viewCropSectionBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewCropSectionBottom == null) {
        break missingId;
      }

      id = R.id.view_crop_section_bottom_border;
      View viewCropSectionBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewCropSectionBottomBorder == null) {
        break missingId;
      }

      id = R.id.view_crop_section_left;
      View viewCropSectionLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewCropSectionLeft == null) {
        break missingId;
      }

      id = R.id.view_crop_section_left_border;
      View viewCropSectionLeftBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewCropSectionLeftBorder == null) {
        break missingId;
      }

      id = R.id.view_crop_section_right;
      View viewCropSectionRight = ViewBindings.findChildViewById(rootView, id);
      if (viewCropSectionRight == null) {
        break missingId;
      }

      id = R.id.view_crop_section_right_border;
      View viewCropSectionRightBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewCropSectionRightBorder == null) {
        break missingId;
      }

      id = R.id.view_crop_section_top;
      View viewCropSectionTop = ViewBindings.findChildViewById(rootView, id);
      if (viewCropSectionTop == null) {
        break missingId;
      }

      id = R.id.view_crop_section_top_border;
      View viewCropSectionTopBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewCropSectionTopBorder == null) {
        break missingId;
      }

      id = R.id.warning_text_view;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      // There are sixteen arguments in constructor order: the root plus the fifteen views found
      // above. The root is cast to ConstraintLayout only here, so a root of the wrong class fails
      // after all lookups have succeeded.
      return new ActivityCropBinding((ConstraintLayout) rootView, appBarLayout, btnReset, btnRotate,
          ivCropView, binding_layoutToolbar, viewCanvasOverlay, viewCropSectionBottom,
          viewCropSectionBottomBorder, viewCropSectionLeft, viewCropSectionLeftBorder,
          viewCropSectionRight, viewCropSectionRightBorder, viewCropSectionTop,
          viewCropSectionTopBorder, warningTextView);
    }
    // For example, if view_crop_section_left_border is missing, every earlier lookup has succeeded
    // and id holds that id. The message then reads the prefix plus its name in the form
    // package:id/view_crop_section_left_border.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
