/*
 * Wraps item_new_size_more_button, whose only required child is the show more or less sizes
 * Button; inflate creates the LinearLayout root and bind checks for the button before constructing
 * the holder.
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

public final class ItemNewSizeMoreButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonShowMoreLessSizes;

  private ItemNewSizeMoreButtonBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonShowMoreLessSizes) {
    this.rootView = rootView;
    this.buttonShowMoreLessSizes = buttonShowMoreLessSizes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewSizeMoreButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout parameters are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewSizeMoreButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_size_more_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewSizeMoreButtonBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the labeled block has a single exit; a null result jumps to the message
    // built from the button's resource name.
    missingId: {
      id = R.id.button_show_more_less_sizes;
      Button buttonShowMoreLessSizes = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMoreLessSizes == null) {
        break missingId;
      }

      // rootView must be the LinearLayout at the top of that layout, or this cast throws
      // ClassCastException.
      return new ItemNewSizeMoreButtonBinding((LinearLayout) rootView, buttonShowMoreLessSizes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
