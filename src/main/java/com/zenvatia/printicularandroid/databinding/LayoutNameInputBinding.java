/*
 * Holds typed references into an inflated layout_name_input tree: a LinearLayout root, two
 * EditTextBackEvent fields and the two TextInputLayout views declared beside them. Both inflate
 * overloads route through bind, which checks the four children in a fixed order. It builds the
 * instance only when all four are present, so the final fields are set once and are never null
 * afterwards.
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

import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.EditTextBackEvent;

public final class LayoutNameInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextBackEvent etLastName;

  @NonNull
  public final EditTextBackEvent etName;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilName;

  /**
   * Private, so a binding with a missing child cannot be built from outside bind.
   */
  private LayoutNameInputBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextBackEvent etLastName, @NonNull EditTextBackEvent etName,
      @NonNull TextInputLayout tilLastName, @NonNull TextInputLayout tilName) {
    this.rootView = rootView;
    this.etLastName = etLastName;
    this.etName = etName;
    this.tilLastName = tilLastName;
    this.tilName = tilName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNameInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNameInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true. The inflater only borrows
    // parent for layout params, and the root is attached by addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_name_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNameInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run et_last_name first, so if both text fields are absent the error names
    // et_last_name rather than et_name.
    missingId: {
      id = R.id.et_last_name;
      EditTextBackEvent etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditTextBackEvent etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.til_last_name;
      TextInputLayout tilLastName = ViewBindings.findChildViewById(rootView, id);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.til_name;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      // The cast assumes rootView is a LinearLayout. A root of another type throws
      // ClassCastException here, after all four lookups have already succeeded.
      return new LayoutNameInputBinding((LinearLayout) rootView, etLastName, etName, tilLastName,
          tilName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
