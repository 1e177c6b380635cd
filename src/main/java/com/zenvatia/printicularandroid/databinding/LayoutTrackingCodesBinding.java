/*
 * Gives typed access to the tracking-code recycler view and the multiple-package description text
 * of the tracking-codes layout, whose root is a LinearLayout. The inflate methods inflate the
 * layout and pass its root to bind. bind looks the two views up below the root in that order and
 * throws for the first one missing, naming its resource, so an instance always holds both.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutTrackingCodesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewTrackingCode;

  @NonNull
  public final TextView textViewMultiplePackageDescription;

  private LayoutTrackingCodesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewTrackingCode,
      @NonNull TextView textViewMultiplePackageDescription) {
    this.rootView = rootView;
    this.recyclerViewTrackingCode = recyclerViewTrackingCode;
    this.textViewMultiplePackageDescription = textViewMultiplePackageDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrackingCodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrackingCodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params for that
    // parent. The root is added by hand below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_tracking_codes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrackingCodesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view_tracking_code;
      RecyclerView recyclerViewTrackingCode = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTrackingCode == null) {
        break missingId;
      }

      id = R.id.text_view_multiple_package_description;
      TextView textViewMultiplePackageDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiplePackageDescription == null) {
        break missingId;
      }

      return new LayoutTrackingCodesBinding((LinearLayout) rootView, recyclerViewTrackingCode,
          textViewMultiplePackageDescription);
    }
    // id holds whichever lookup broke out; if both views are missing, that is the recycler view's
    // id, since it is tried first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
