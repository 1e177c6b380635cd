/*
 * Wraps the bottom_sheet_unavailable_line_items layout: a LinearLayout root holding a title, a
 * recycler view of order items, and a negative and a positive button. inflate produces the tree
 * and passes it to bind, which finds the four views in a fixed order and returns them as final
 * fields. If a lookup fails, bind stops there and throws with that view's resource name, so the
 * views after it are never checked.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class BottomSheetUnavailableLineItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNegative;

  @NonNull
  public final Button buttonPositive;

  @NonNull
  public final RecyclerView recyclerViewOrderItems;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so instances come only from bind, with every view already found.
   */
  private BottomSheetUnavailableLineItemsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonNegative, @NonNull Button buttonPositive,
      @NonNull RecyclerView recyclerViewOrderItems, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.recyclerViewOrderItems = recyclerViewOrderItems;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetUnavailableLineItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetUnavailableLineItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_unavailable_line_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetUnavailableLineItemsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to one shared error path. Only the first
    // missing view is reported; for example, if both buttons are absent, the message names
    // button_negative.
    missingId: {
      id = R.id.button_negative;
      Button buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_positive;
      Button buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.recycler_view_order_items;
      RecyclerView recyclerViewOrderItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOrderItems == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast fails if the root is not a
      // LinearLayout.
      return new BottomSheetUnavailableLineItemsBinding((LinearLayout) rootView, buttonNegative,
          buttonPositive, recyclerViewOrderItems, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
