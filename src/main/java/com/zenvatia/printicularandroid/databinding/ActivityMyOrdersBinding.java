/*
 * Binds the activity_my_orders layout, whose only required child is the toolbar include. That
 * include is bound as a LayoutSortToolbarBinding rather than the LayoutToolbarBinding used by
 * other screens. inflate builds the tree, and bind wraps its LinearLayout root.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ActivityMyOrdersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutSortToolbarBinding layoutToolbar;

  private ActivityMyOrdersBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSortToolbarBinding layoutToolbar) {
    this.rootView = rootView;
    this.layoutToolbar = layoutToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyOrdersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single lookup; if it fails, id already holds R.id.layout_toolbar for the error
      // message.
      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The sort toolbar's inner views are reached through this nested binding, not through fields
      // here.
      LayoutSortToolbarBinding binding_layoutToolbar = LayoutSortToolbarBinding.bind(layoutToolbar);

      return new ActivityMyOrdersBinding((LinearLayout) rootView, binding_layoutToolbar);
    }
    // Only reached when layout_toolbar is missing, so the message always ends in
    // id/layout_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
