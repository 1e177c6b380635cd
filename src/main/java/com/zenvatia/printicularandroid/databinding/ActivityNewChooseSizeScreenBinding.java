/*
 * Binds the activity_new_choose_size_screen layout: a toolbar include, the recycler_view_photos
 * RecyclerView and a continue-button include, all below a LinearLayout root. Both includes are
 * wrapped in their own bindings while bind runs; the RecyclerView is stored as found. A missing
 * view makes bind throw a NullPointerException naming it.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ActivityNewChooseSizeScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final RecyclerView recyclerViewPhotos;

  /**
   * Held as a ButtonPickUpBinding, so the button's inner views come from that binding.
   */
  @NonNull
  public final ButtonPickUpBinding rlContinueBtn;

  private ActivityNewChooseSizeScreenBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull RecyclerView recyclerViewPhotos,
      @NonNull ButtonPickUpBinding rlContinueBtn) {
    this.rootView = rootView;
    this.layoutToolbar = layoutToolbar;
    this.recyclerViewPhotos = recyclerViewPhotos;
    this.rlContinueBtn = rlContinueBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewChooseSizeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewChooseSizeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's top view for bind; the parent, if any, only
    // supplies layout params until addView attaches it.
    View root = inflater.inflate(R.layout.activity_new_choose_size_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewChooseSizeScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run toolbar, RecyclerView, then continue button; the first that fails leaves its id
    // in id and breaks here.
    missingId: {
      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.recycler_view_photos;
      RecyclerView recyclerViewPhotos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPhotos == null) {
        break missingId;
      }

      id = R.id.rl_continue_btn;
      View rlContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlContinueBtn == null) {
        break missingId;
      }
      // The raw view is checked for null before ButtonPickUpBinding.bind sees it, so an absent
      // include is reported by its id here.
      ButtonPickUpBinding binding_rlContinueBtn = ButtonPickUpBinding.bind(rlContinueBtn);

      return new ActivityNewChooseSizeScreenBinding((LinearLayout) rootView, binding_layoutToolbar,
          recyclerViewPhotos, binding_rlContinueBtn);
    }
    // Example: with no rl_continue_btn, both earlier lookups have already succeeded and the
    // toolbar binding was built, and the message ends in id/rl_continue_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
