/*
 * Binds recycler_view_order_item, whose root is itself a RecyclerView. rvOrderItem and getRoot
 * therefore return the same instance, and bind needs no child lookup.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class RecyclerViewOrderItemBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvOrderItem;

  private RecyclerViewOrderItemBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvOrderItem) {
    this.rootView = rootView;
    this.rvOrderItem = rvOrderItem;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params; the view joins parent
    // just when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_view_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewOrderItemBinding bind(@NonNull View rootView) {
    // Fails early with the message rootView when given null, before the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is another view type.
    RecyclerView rvOrderItem = (RecyclerView) rootView;

    return new RecyclerViewOrderItemBinding((RecyclerView) rootView, rvOrderItem);
  }
}
