/*
 * Wraps the ic_1hr layout, whose root is a FrameLayout, in a binding that exposes only that root;
 * no child views are looked up.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class Ic1hrBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private Ic1hrBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ic1hrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ic1hrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only lends layout params; the view joins it only through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ic_1hr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ic1hrBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and be stored, since there are no
    // child lookups to reach it first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new Ic1hrBinding((FrameLayout) rootView);
  }
}
