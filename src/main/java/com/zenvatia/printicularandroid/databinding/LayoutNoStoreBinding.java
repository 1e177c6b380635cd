/*
 * Binds the layout_no_store layout, a LinearLayout root with an ImageView and a TextView. The
 * inflate methods create the view and delegate to bind. bind searches for image_view_edit and then
 * tv_no_store, and constructs the holder once both are found. The first absent view stops binding
 * with a NullPointerException that carries its resource name.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutNoStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewEdit;

  @NonNull
  public final TextView tvNoStore;

  private LayoutNoStoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewEdit,
      @NonNull TextView tvNoStore) {
    this.rootView = rootView;
    this.imageViewEdit = imageViewEdit;
    this.tvNoStore = tvNoStore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is never passed to the inflater, so the View handed to bind is always the layout
    // root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_no_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoStoreBinding bind(@NonNull View rootView) {
    int id;
    // The image is searched before the text. If both are missing, id stops at image_view_edit and
    // only that ID appears in the message.
    missingId: {
      id = R.id.image_view_edit;
      ImageView imageViewEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEdit == null) {
        break missingId;
      }

      id = R.id.tv_no_store;
      TextView tvNoStore = ViewBindings.findChildViewById(rootView, id);
      if (tvNoStore == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout and throws ClassCastException otherwise.
      return new LayoutNoStoreBinding((LinearLayout) rootView, imageViewEdit, tvNoStore);
    }
    // Reached only by a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
