/*
 * Binds item_order_item_view_holder, whose content is a nested photo layout: bind finds the
 * container view by id and passes it to ItemPhotoNewInnerBinding.bind, exposing the result as
 * layoutPhoto. The outer object therefore holds a binding, not a raw View, for that child.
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

public final class ItemOrderItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemPhotoNewInnerBinding layoutPhoto;

  private ItemOrderItemViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull ItemPhotoNewInnerBinding layoutPhoto) {
    this.rootView = rootView;
    this.layoutPhoto = layoutPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; attachment follows only on
    // request.
    View root = inflater.inflate(R.layout.item_order_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderItemViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_photo;
      // Looked up as a plain View because only its presence is checked here; the nested binding
      // resolves its own children.
      View layoutPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoto == null) {
        break missingId;
      }
      // This runs only after the null check, so the nested bind always receives a view that was
      // found.
      ItemPhotoNewInnerBinding binding_layoutPhoto = ItemPhotoNewInnerBinding.bind(layoutPhoto);

      return new ItemOrderItemViewHolderBinding((LinearLayout) rootView, binding_layoutPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
