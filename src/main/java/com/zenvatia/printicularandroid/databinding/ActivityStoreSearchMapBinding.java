/*
 * Holds typed references to the views of the store-search map layout, whose root is a
 * CoordinatorLayout. These are an app bar with a toolbar and search field, a floating action
 * button, a map container, a bottom-sheet container and a stores list. Both inflate overloads load
 * R.layout.activity_store_search_map and hand the root to bind. bind resolves each of the seven
 * children by id and constructs the binding only if all are present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvatia.printicularandroid.R;

public final class ActivityStoreSearchMapBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot with its CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout frameLayoutMap;

  @NonNull
  public final LinearLayout llBottomSheet;

  @NonNull
  public final RecyclerView rvStores;

  /**
   * A plain androidx Toolbar view held directly, unlike layouts that wrap their toolbar in
   * LayoutToolbarBinding.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityStoreSearchMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull EditText etSearch,
      @NonNull FloatingActionButton fab, @NonNull FrameLayout frameLayoutMap,
      @NonNull LinearLayout llBottomSheet, @NonNull RecyclerView rvStores,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.etSearch = etSearch;
    this.fab = fab;
    this.frameLayoutMap = frameLayoutMap;
    this.llBottomSheet = llBottomSheet;
    this.rvStores = rvStores;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreSearchMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreSearchMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than the parent; addView
    // below performs any attachment.
    View root = inflater.inflate(R.layout.activity_store_search_map, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreSearchMapBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break leaves id set to the missing view and skips to
    // the throw.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Lookups run in this fixed order. For example, if et_search and fab are both missing, only
      // et_search is reported.
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.frame_layout_map;
      FrameLayout frameLayoutMap = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutMap == null) {
        break missingId;
      }

      id = R.id.ll_bottom_sheet;
      LinearLayout llBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (llBottomSheet == null) {
        break missingId;
      }

      id = R.id.rv_stores;
      RecyclerView rvStores = ViewBindings.findChildViewById(rootView, id);
      if (rvStores == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; another root type throws ClassCastException.
      return new ActivityStoreSearchMapBinding((CoordinatorLayout) rootView, appBarLayout, etSearch,
          fab, frameLayoutMap, llBottomSheet, rvStores, toolbar);
    }
    // Converts the failing integer id into its full resource name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
