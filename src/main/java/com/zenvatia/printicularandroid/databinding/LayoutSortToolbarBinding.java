/*
 * Gives typed access to the toolbar and sort-order spinner of the sort-toolbar layout. The inflate
 * methods inflate the layout and pass its root to bind. bind takes the root itself as the toolbar
 * and finds the spinner below it, throwing with the missing id's resource name if the spinner is
 * absent.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutSortToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar sortToolbar;

  @NonNull
  public final Spinner spinnerSortOrder;

  private LayoutSortToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar sortToolbar,
      @NonNull Spinner spinnerSortOrder) {
    this.rootView = rootView;
    this.sortToolbar = sortToolbar;
    this.spinnerSortOrder = spinnerSortOrder;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSortToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSortToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_sort_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSortToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The toolbar is the root view itself, so sortToolbar and rootView refer to the same object.
      // A root that is not a Toolbar throws a ClassCastException here, before any lookup.
      Toolbar sortToolbar = (Toolbar) rootView;

      id = R.id.spinner_sort_order;
      Spinner spinnerSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSortOrder == null) {
        break missingId;
      }

      return new LayoutSortToolbarBinding((Toolbar) rootView, sortToolbar, spinnerSortOrder);
    }
    // id still holds the spinner's id, since that is the only lookup that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
