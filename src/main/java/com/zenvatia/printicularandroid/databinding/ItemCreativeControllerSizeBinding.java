/*
 * Binds the item_creative_controller_size layout to a typed holder whose ConstraintLayout root
 * holds one required TextView. inflate builds the view tree and passes it to bind. A caller that
 * already has the view, such as a recycled item, can call bind directly. bind returns the holder
 * only when it finds the TextView; otherwise it throws a NullPointerException naming the missing
 * id.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemCreativeControllerSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewSize;

  private ItemCreativeControllerSizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewSize) {
    this.rootView = rootView;
    this.textViewSize = textViewSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreativeControllerSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreativeControllerSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent so that it gets parent-based layout params, but it is
    // not attached here. Attaching is done with addView, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_creative_controller_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreativeControllerSizeBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block with id set, which jumps to the error code
    // after it. Reaching the return means the view was found.
    missingId: {
      TextView textViewSize = ViewBindings.findChildViewById(rootView, R.id.textViewSize);
      if (textViewSize == null) {
        id = R.id.textViewSize;
        break missingId;
      }

      return new ItemCreativeControllerSizeBinding((ConstraintLayout) rootView, textViewSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
