/*
 * Gives typed access to the views of the choose-size layout, whose root is a CoordinatorLayout.
 * inflate creates the tree from R.layout.activity_choose_size and delegates to bind. bind looks up
 * the app bar, the toolbar and continue-button sub-layouts, and the photo list. It throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityChooseSizeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  /**
   * The continue button is wrapped in ButtonPickUpBinding, the same binding class the add-photos
   * screen uses for its pick-up button.
   */
  @NonNull
  public final ButtonPickUpBinding rlContinueBtn;

  @NonNull
  public final RecyclerView rvPhotos;

  private ActivityChooseSizeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LayoutToolbarBinding layoutToolbar,
      @NonNull ButtonPickUpBinding rlContinueBtn, @NonNull RecyclerView rvPhotos) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.layoutToolbar = layoutToolbar;
    this.rlContinueBtn = rlContinueBtn;
    this.rvPhotos = rvPhotos;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, with no layout params derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true the root is added with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_choose_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseSizeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break from any check below jumps past the return, with id holding the view that was not
    // found.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.rlContinueBtn;
      View rlContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlContinueBtn == null) {
        break missingId;
      }
      // This runs right after the null check, so ButtonPickUpBinding.bind never receives null.
      ButtonPickUpBinding binding_rlContinueBtn = ButtonPickUpBinding.bind(rlContinueBtn);

      id = R.id.rvPhotos;
      RecyclerView rvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotos == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout only after all four lookups succeed, and a view of
      // another class throws ClassCastException.
      return new ActivityChooseSizeBinding((CoordinatorLayout) rootView, appBarLayout,
          binding_layoutToolbar, binding_rlContinueBtn, rvPhotos);
    }
    // For example, if rvPhotos is absent, id stays R.id.rvPhotos and the message ends with its
    // name in the form package:id/rvPhotos.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
