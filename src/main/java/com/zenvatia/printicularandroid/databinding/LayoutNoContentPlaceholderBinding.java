/*
 * Binds layout_no_content_placeholder, a merge layout whose two buttons, image and two text views
 * become children of a caller's view group rather than of a root of their own. inflate adds those
 * children to parent and then hands parent itself to bind. The lookups in bind therefore search
 * among everything parent holds, not only the merged views. There is no overload without a parent
 * or with an attach flag, so this layout is only used by merging it into an existing container.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenvatia.printicularandroid.R;

import java.util.Objects;

/**
 * A view binding for a merge, inflated from layout_no_content_placeholder.xml.
 *
 * <p>The root of the binding is the parent view group the layout was merged into.
 */
public final class LayoutNoContentPlaceholderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnLeftNoContent;

  @NonNull
  public final MaterialButton btnRightNoContent;

  @NonNull
  public final ImageView ivNoContent;

  @NonNull
  public final TextView tvNoContentMessage;

  @NonNull
  public final TextView tvNoContentTitle;

  /**
   * Private, so instances come only from bind, once every one of the five children has been found.
   */
  private LayoutNoContentPlaceholderBinding(@NonNull View rootView,
      @NonNull MaterialButton btnLeftNoContent, @NonNull MaterialButton btnRightNoContent,
      @NonNull ImageView ivNoContent, @NonNull TextView tvNoContentMessage,
      @NonNull TextView tvNoContentTitle) {
    this.rootView = rootView;
    this.btnLeftNoContent = btnLeftNoContent;
    this.btnRightNoContent = btnRightNoContent;
    this.ivNoContent = ivNoContent;
    this.tvNoContentMessage = tvNoContentMessage;
    this.tvNoContentTitle = tvNoContentTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoContentPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout cannot be inflated without a parent, so a null parent is rejected up front
    // with a NullPointerException whose message is "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the merged children to parent directly, which is why
    // nothing is added by hand here and no attach flag exists.
    inflater.inflate(R.layout.layout_no_content_placeholder, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutNoContentPlaceholderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btn_left_no_content;
      MaterialButton btnLeftNoContent = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftNoContent == null) {
        break missingId;
      }

      id = R.id.btn_right_no_content;
      MaterialButton btnRightNoContent = ViewBindings.findChildViewById(rootView, id);
      if (btnRightNoContent == null) {
        break missingId;
      }

      id = R.id.iv_no_content;
      ImageView ivNoContent = ViewBindings.findChildViewById(rootView, id);
      if (ivNoContent == null) {
        break missingId;
      }

      id = R.id.tv_no_content_message;
      TextView tvNoContentMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContentMessage == null) {
        break missingId;
      }

      id = R.id.tv_no_content_title;
      TextView tvNoContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContentTitle == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any container that holds all five ids is
      // accepted.
      return new LayoutNoContentPlaceholderBinding(rootView, btnLeftNoContent, btnRightNoContent,
          ivNoContent, tvNoContentMessage, tvNoContentTitle);
    }
    // getResourceName turns the failing id into its package-qualified resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
