/*
 * Binds the button_delivery layout: a ConstraintLayout root and one TextView inside it. The
 * inflate methods create the layout and pass the root to bind. bind takes the root by casting it,
 * looks up the text view by id, and throws with the missing resource name if it is absent.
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

public final class ButtonDeliveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Despite its name this is a ConstraintLayout, and it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final TextView tvDeliveryText;

  private ButtonDeliveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout relativeLayout, @NonNull TextView tvDeliveryText) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.tvDeliveryText = tvDeliveryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached below if requested, so bind
    // always receives the inflated root.
    View root = inflater.inflate(R.layout.button_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonDeliveryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast comes before the lookup, so a root of the wrong type throws ClassCastException
      // before the text view is checked.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      // This is the only lookup, so a break always reports tv_delivery_text.
      id = R.id.tv_delivery_text;
      TextView tvDeliveryText = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryText == null) {
        break missingId;
      }

      // The root is passed twice, as the getRoot value and as relativeLayout.
      return new ButtonDeliveryBinding((ConstraintLayout) rootView, relativeLayout,
          tvDeliveryText);
    }
    // Reached only when tv_delivery_text is missing; the exception message carries that resource's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
