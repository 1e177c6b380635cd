/*
 * Binds the item_crop_size layout, a LinearLayout root holding one required TextView. inflate
 * creates the tree and delegates to bind. bind finds the TextView by the id tv_crop_size and
 * returns a holder exposing it, or throws naming that id when it is absent.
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

public final class ItemCropSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCropSize;

  private ItemCropSizeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCropSize) {
    this.rootView = rootView;
    this.tvCropSize = tvCropSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCropSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCropSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_crop_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCropSizeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout id is tv_crop_size while the field is tvCropSize. Both the lookup and the error
      // message use the layout's name.
      TextView tvCropSize = ViewBindings.findChildViewById(rootView, R.id.tv_crop_size);
      if (tvCropSize == null) {
        id = R.id.tv_crop_size;
        break missingId;
      }

      // This line is reached only when the TextView was found. The cast requires the layout's root
      // element to be a LinearLayout.
      return new ItemCropSizeBinding((LinearLayout) rootView, tvCropSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
