/*
 * Binds the item_setting_source layout, a LinearLayout root with two required TextViews. inflate
 * builds the tree and calls bind. bind resolves tv_source_connected, then tv_source_name, and
 * returns the holder; it throws a NullPointerException naming the first id it cannot find.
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

public final class ItemSettingSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This refers to the same view as rootView; the id on the root element maps to this field.
   */
  @NonNull
  public final LinearLayout llSource;

  @NonNull
  public final TextView tvSourceConnected;

  @NonNull
  public final TextView tvSourceName;

  private ItemSettingSourceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSource,
      @NonNull TextView tvSourceConnected, @NonNull TextView tvSourceName) {
    this.rootView = rootView;
    this.llSource = llSource;
    this.tvSourceConnected = tvSourceConnected;
    this.tvSourceName = tvSourceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingSourceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken by a cast because the id-based lookup covers only descendants. A root
      // that is not a LinearLayout fails here with a ClassCastException before any child check.
      LinearLayout llSource = (LinearLayout) rootView;

      TextView tvSourceConnected = ViewBindings.findChildViewById(rootView, R.id.tv_source_connected);
      if (tvSourceConnected == null) {
        id = R.id.tv_source_connected;
        break missingId;
      }
      TextView tvSourceName = ViewBindings.findChildViewById(rootView, R.id.tv_source_name);
      if (tvSourceName == null) {
        id = R.id.tv_source_name;
        break missingId;
      }
      // The root is passed twice, once as rootView and once as llSource.
      return new ItemSettingSourceBinding((LinearLayout) rootView, llSource, tvSourceConnected,
          tvSourceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
