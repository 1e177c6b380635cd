/*
 * Binds the layout_no_card_designs layout, which has no child views to look up. The holder carries
 * only its LinearLayout root. The inflate methods create the view and pass it to bind, which only
 * checks for null and casts.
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

public final class LayoutNoCardDesignsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutNoCardDesignsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoCardDesignsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoCardDesignsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled below. The parent must exist whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_no_card_designs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoCardDesignsBinding bind(@NonNull View rootView) {
    // With no children to find, the only check is on the root itself. A null root throws a
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    return new LayoutNoCardDesignsBinding((LinearLayout) rootView);
  }
}
