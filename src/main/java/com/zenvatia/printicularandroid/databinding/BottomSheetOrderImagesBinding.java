/*
 * Binds the bottom_sheet_order_images layout, a ConstraintLayout root holding one RecyclerView.
 * The inflate methods create the view tree and then defer to bind, which fetches the RecyclerView
 * by id and throws if it is absent.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class BottomSheetOrderImagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id under the root; bind fails rather than leave this null.
   */
  @NonNull
  public final RecyclerView recyclerViewImage;

  private BottomSheetOrderImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewImage) {
    this.rootView = rootView;
    this.recyclerViewImage = recyclerViewImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetOrderImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetOrderImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but never attached here; attaching is done
    // below only when requested.
    View root = inflater.inflate(R.layout.bottom_sheet_order_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetOrderImagesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // With a single lookup, any break here leaves id equal to R.id.recycler_view_image.
    missingId: {
      id = R.id.recycler_view_image;
      RecyclerView recyclerViewImage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewImage == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a missing RecyclerView is reported
      // before a wrongly typed root.
      return new BottomSheetOrderImagesBinding((ConstraintLayout) rootView, recyclerViewImage);
    }
    // Converts the numeric id into its resource name for the exception message; only a missing
    // view reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
