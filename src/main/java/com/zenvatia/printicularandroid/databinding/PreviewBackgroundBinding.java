/*
 * Binds preview_background, a layout that exposes only its FrameLayout root and no child views.
 * inflate creates the tree detached, adds it to parent when attachToParent is true, and bind wraps
 * the root.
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

/**
 * Binding for the preview background layout.
 */
public final class PreviewBackgroundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PreviewBackgroundBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewBackgroundBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException naming rootView, since the annotation alone
    // does not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new PreviewBackgroundBinding((FrameLayout) rootView);
  }
}
