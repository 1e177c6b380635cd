/*
 * Wraps the store-unavailable-for-reorder layout and exposes only its LinearLayout root, since no
 * child is looked up. The inflate methods inflate the layout, attach it to the parent only when
 * asked, and pass the root to bind.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class LayoutStoreUnavailableForReorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutStoreUnavailableForReorderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStoreUnavailableForReorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStoreUnavailableForReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. When attachToParent is true the root is added by
    // hand, which requires a non-null parent even though the parameter may be null otherwise.
    View root = inflater.inflate(R.layout.layout_store_unavailable_for_reorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStoreUnavailableForReorderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutStoreUnavailableForReorderBinding((LinearLayout) rootView);
  }
}
