/*
 * Gives typed access to list_item_settings, whose root view is itself the SettingsItemView, so
 * siItem and getRoot return the same object.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.SettingsItemView;

public final class ListItemSettingsBinding implements ViewBinding {
  @NonNull
  private final SettingsItemView rootView;

  @NonNull
  public final SettingsItemView siItem;

  private ListItemSettingsBinding(@NonNull SettingsItemView rootView,
      @NonNull SettingsItemView siItem) {
    this.rootView = rootView;
    this.siItem = siItem;
  }

  @Override
  @NonNull
  public SettingsItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds to parent only when asked, so layout params still come from
    // parent.
    View root = inflater.inflate(R.layout.list_item_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingsBinding bind(@NonNull View rootView) {
    // Explicit check because the annotation is not enforced at run time; a null root fails here
    // with the message rootView rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is some other view type.
    SettingsItemView siItem = (SettingsItemView) rootView;

    return new ListItemSettingsBinding((SettingsItemView) rootView, siItem);
  }
}
