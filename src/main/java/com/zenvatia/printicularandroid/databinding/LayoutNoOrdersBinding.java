/*
 * Binds the layout_no_orders layout, a LinearLayout root with a single required button. Both
 * inflate overloads inflate the layout and pass the root to bind. bind returns a holder only when
 * button_no_order is present, and throws a NullPointerException naming it otherwise.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutNoOrdersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNoOrder;

  private LayoutNoOrdersBinding(@NonNull LinearLayout rootView, @NonNull Button buttonNoOrder) {
    this.rootView = rootView;
    this.buttonNoOrder = buttonNoOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only for layout params. The root is added by hand below, so
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_no_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoOrdersBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the search, so a missing button leaves button_no_order in id when control
    // jumps to the error path.
    missingId: {
      id = R.id.button_no_order;
      Button buttonNoOrder = ViewBindings.findChildViewById(rootView, id);
      if (buttonNoOrder == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutNoOrdersBinding((LinearLayout) rootView, buttonNoOrder);
    }
    // Uses the ID still held in id to build a readable message in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
