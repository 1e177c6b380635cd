/*
 * Holds typed references to the views of the activity_set_template layout, so callers do not have
 * to repeat id lookups. A caller either inflates the layout through one of the inflate methods,
 * which end by calling bind, or passes a root it already inflated straight to bind. bind finds
 * each required child view by id and wraps the toolbar view in its own binding. It then builds an
 * instance whose fields never change. If any required view is absent it throws instead of
 * returning a partial binding.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.EditTextBackEvent;

public final class ActivitySetTemplateBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind also exposes this same object as
   * constraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnAddMessage;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnRotate;

  @NonNull
  public final CardView cardWrapper;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout frameImages;

  @NonNull
  public final ImageView imgOverlay;

  @NonNull
  public final ImageView imgTemplate;

  @NonNull
  public final TextInputLayout layoutMessage;

  /**
   * Nested binding built from the view found under layout_toolbar, not the raw view itself.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final RecyclerView rvTemplates;

  /**
   * App-specific text field type; if the view under txtMessage has another type, the assignment in
   * bind throws a ClassCastException.
   */
  @NonNull
  public final EditTextBackEvent txtMessage;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ActivitySetTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Button btnAddMessage, @NonNull Button btnReset,
      @NonNull Button btnRotate, @NonNull CardView cardWrapper,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout frameImages,
      @NonNull ImageView imgOverlay, @NonNull ImageView imgTemplate,
      @NonNull TextInputLayout layoutMessage, @NonNull LayoutToolbarBinding layoutToolbar,
      @NonNull RecyclerView rvTemplates, @NonNull EditTextBackEvent txtMessage) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnAddMessage = btnAddMessage;
    this.btnReset = btnReset;
    this.btnRotate = btnRotate;
    this.cardWrapper = cardWrapper;
    this.constraintLayout = constraintLayout;
    this.frameImages = frameImages;
    this.imgOverlay = imgOverlay;
    this.imgTemplate = imgTemplate;
    this.layoutMessage = layoutMessage;
    this.layoutToolbar = layoutToolbar;
    this.rvTemplates = rvTemplates;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no container; the root then gets no layout params from a parent.
   */
  @NonNull
  public static ActivitySetTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching happens
    // separately because inflating with attach set to true returns the parent rather than the new
    // root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_set_template, parent, false);
    // Passing true with a null parent fails on the next line, so a caller that asks to attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetTemplateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Each break leaves this block with id still holding the id that failed, so the code after the
    // block can name it; reaching the return means every view was found.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnAddMessage;
      Button btnAddMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMessage == null) {
        break missingId;
      }

      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnRotate;
      Button btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.cardWrapper;
      CardView cardWrapper = ViewBindings.findChildViewById(rootView, id);
      if (cardWrapper == null) {
        break missingId;
      }

      // The root is cast rather than looked up because the lookups search only beneath the root; a
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.frameImages;
      ConstraintLayout frameImages = ViewBindings.findChildViewById(rootView, id);
      if (frameImages == null) {
        break missingId;
      }

      id = R.id.imgOverlay;
      ImageView imgOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imgOverlay == null) {
        break missingId;
      }

      id = R.id.imgTemplate;
      ImageView imgTemplate = ViewBindings.findChildViewById(rootView, id);
      if (imgTemplate == null) {
        break missingId;
      }

      id = R.id.layoutMessage;
      TextInputLayout layoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessage == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      // Fetched as a plain View and then handed to LayoutToolbarBinding.bind, whose result becomes
      // the layoutToolbar field.
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.rvTemplates;
      RecyclerView rvTemplates = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplates == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      EditTextBackEvent txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      // The root is passed twice: once as the value getRoot returns and once, through root, as the
      // public constraintLayout field.
      return new ActivitySetTemplateBinding((ConstraintLayout) rootView, appBar, btnAddMessage,
          btnReset, btnRotate, cardWrapper, root, frameImages, imgOverlay, imgTemplate,
          layoutMessage, binding_layoutToolbar, rvTemplates, txtMessage);
    }
    // Runs only after a break. For example, if btnReset is absent the lookups stop there, id
    // equals R.id.btnReset, and the message names that resource, so only the first missing view in
    // lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
