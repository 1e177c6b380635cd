/*
 * Binds the layout_cart_toolbar layout, whose root is itself a Toolbar containing one required
 * ImageButton. bind finds the button by ID but takes the toolbar directly from the root, so
 * cartToolbar and the root always refer to the same object. The inflate methods create the layout
 * and delegate to bind, which throws if the button is absent.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutCartToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton btnDelete;

  /**
   * The same instance that getRoot returns. It is never looked up among the children.
   */
  @NonNull
  public final Toolbar cartToolbar;

  private LayoutCartToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageButton btnDelete,
      @NonNull Toolbar cartToolbar) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.cartToolbar = cartToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCartToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCartToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. Attachment is done separately, and it needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.layout_cart_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCartToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_delete;
      // Searches only for the delete button. A missing btn_delete is the only failure reported by
      // ID.
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      // The root is cast to Toolbar rather than searched for, because the toolbar is the root view
      // itself. A non-Toolbar root throws ClassCastException here.
      Toolbar cartToolbar = (Toolbar) rootView;

      return new LayoutCartToolbarBinding((Toolbar) rootView, btnDelete, cartToolbar);
    }
    // Reached only when the delete button was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
