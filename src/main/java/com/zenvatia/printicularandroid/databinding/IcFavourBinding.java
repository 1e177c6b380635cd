/*
 * Wraps the ic_favour layout in a binding whose only member is its FrameLayout root; bind checks
 * that root for null and casts it, with no child lookups.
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

public final class IcFavourBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private IcFavourBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IcFavourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IcFavourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only shapes its layout params; attachToParent alone
    // decides whether addView follows.
    View root = inflater.inflate(R.layout.ic_favour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IcFavourBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails this cast with ClassCastException; a null one was
    // already rejected above with the message rootView.
    return new IcFavourBinding((FrameLayout) rootView);
  }
}
