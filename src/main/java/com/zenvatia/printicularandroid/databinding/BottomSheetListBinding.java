/*
 * Wraps the bottom_sheet_list layout, a LinearLayout holding one ListView, and exposes that list
 * as lvItems. inflate builds the view tree and hands it to bind, which finds the list once and
 * throws with its resource name if it is absent.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class BottomSheetListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvItems;

  private BottomSheetListBinding(@NonNull LinearLayout rootView, @NonNull ListView lvItems) {
    this.rootView = rootView;
    this.lvItems = lvItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the new root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lv_items;
      // findChildViewById searches only below rootView, so a root that itself carries this id does
      // not count.
      ListView lvItems = ViewBindings.findChildViewById(rootView, id);
      if (lvItems == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new BottomSheetListBinding((LinearLayout) rootView, lvItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
