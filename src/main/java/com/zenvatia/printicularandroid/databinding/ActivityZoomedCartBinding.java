/*
 * Wraps the activity_zoomed_cart layout, whose root is a LinearLayout, with typed fields for its
 * toolbar, a recycler view and two text views. Either inflate overload builds the view tree and
 * passes it to bind, and bind can also take a tree inflated elsewhere. bind resolves every view
 * once. If any view is missing it throws an exception naming the first one it could not find, so a
 * returned instance always has all fields set.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ActivityZoomedCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding built from the included toolbar view, not the toolbar view itself.
   */
  @NonNull
  public final LayoutCartToolbarBinding layoutToolbar;

  @NonNull
  public final RecyclerView rvCartZoomedImage;

  @NonNull
  public final TextView textViewLongDescription;

  @NonNull
  public final TextView tvCartZoomedImageCounter;

  private ActivityZoomedCartBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCartToolbarBinding layoutToolbar, @NonNull RecyclerView rvCartZoomedImage,
      @NonNull TextView textViewLongDescription, @NonNull TextView tvCartZoomedImageCounter) {
    this.rootView = rootView;
    this.layoutToolbar = layoutToolbar;
    this.rvCartZoomedImage = rvCartZoomedImage;
    this.textViewLongDescription = textViewLongDescription;
    this.tvCartZoomedImageCounter = tvCartZoomedImageCounter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZoomedCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZoomedCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false lets the parent supply layout params
    // without adding the view. The view is added only below, and when attachToParent is true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_zoomed_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZoomedCartBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the id that was not found, and
    // the code after the block uses it for the message.
    missingId: {
      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The toolbar is bound before the later lookups run, so any failure in its own checks
      // surfaces first.
      LayoutCartToolbarBinding binding_layoutToolbar = LayoutCartToolbarBinding.bind(layoutToolbar);

      id = R.id.rv_cart_zoomed_image;
      RecyclerView rvCartZoomedImage = ViewBindings.findChildViewById(rootView, id);
      if (rvCartZoomedImage == null) {
        break missingId;
      }

      id = R.id.text_view_long_description;
      TextView textViewLongDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewLongDescription == null) {
        break missingId;
      }

      id = R.id.tv_cart_zoomed_image_counter;
      TextView tvCartZoomedImageCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCartZoomedImageCounter == null) {
        break missingId;
      }

      return new ActivityZoomedCartBinding((LinearLayout) rootView, binding_layoutToolbar,
          rvCartZoomedImage, textViewLongDescription, tvCartZoomedImageCounter);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
