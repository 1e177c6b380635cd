/*
 * Binds the item_tracking_code layout, a LinearLayout root with one required TextView, named for a
 * tracking-codes link. The inflate methods create the view and route it through bind. bind either
 * finds that TextView and returns the holder, or throws a NullPointerException naming
 * text_view_tracking_codes_link.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemTrackingCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewTrackingCodesLink;

  private ItemTrackingCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewTrackingCodesLink) {
    this.rootView = rootView;
    this.textViewTrackingCodesLink = textViewTrackingCodesLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackingCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so layout params from a container are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackingCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand rather than by the inflater, so the View passed to bind is
    // always the layout root, whether or not it was attached.
    View root = inflater.inflate(R.layout.item_tracking_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackingCodeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the error path with id already set
    // to the ID it searched for.
    missingId: {
      id = R.id.text_view_tracking_codes_link;
      TextView textViewTrackingCodesLink = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrackingCodesLink == null) {
        break missingId;
      }

      // The cast assumes the bound root is a LinearLayout and throws ClassCastException otherwise.
      return new ItemTrackingCodeBinding((LinearLayout) rootView, textViewTrackingCodesLink);
    }
    // Converts the ID into its resource name for the message, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
