/*
 * Gives typed access to an inflated layout_no_orders_in_progress tree: a ConstraintLayout root
 * holding a button, an image, and title and description text views. A caller either inflates the
 * layout through one of the inflate overloads or passes an existing root to bind. Both paths end
 * in bind, which resolves the four children in order and returns a binding only when every one is
 * found. The fields are final, so the references are fixed for the binding's life, and replaced
 * views need a new binding.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutNoOrdersInProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final ImageView imageViewInProgressOrders;

  @NonNull
  public final TextView noOrdersDescription;

  @NonNull
  public final TextView noOrdersTitle;

  private LayoutNoOrdersInProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonLogin, @NonNull ImageView imageViewInProgressOrders,
      @NonNull TextView noOrdersDescription, @NonNull TextView noOrdersTitle) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.imageViewInProgressOrders = imageViewInProgressOrders;
    this.noOrdersDescription = noOrdersDescription;
    this.noOrdersTitle = noOrdersTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoOrdersInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no layout params to apply to the root, so the root's
    // parent-dependent layout attributes are dropped. Use the three-argument overload when a
    // parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoOrdersInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets matching layout params. Attachment is left to
    // addView, so attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_no_orders_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoOrdersInProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A root that is not a ViewGroup has no children to search, so the first lookup returns null
    // and the error names button_login.
    missingId: {
      id = R.id.button_login;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.image_view_in_progress_orders;
      ImageView imageViewInProgressOrders = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInProgressOrders == null) {
        break missingId;
      }

      id = R.id.no_orders_description;
      TextView noOrdersDescription = ViewBindings.findChildViewById(rootView, id);
      if (noOrdersDescription == null) {
        break missingId;
      }

      id = R.id.no_orders_title;
      TextView noOrdersTitle = ViewBindings.findChildViewById(rootView, id);
      if (noOrdersTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, even though
      // every child lookup above succeeded.
      return new LayoutNoOrdersInProgressBinding((ConstraintLayout) rootView, buttonLogin,
          imageViewInProgressOrders, noOrdersDescription, noOrdersTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
