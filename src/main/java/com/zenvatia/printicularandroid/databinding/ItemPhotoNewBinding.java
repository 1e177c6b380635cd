/*
 * Binds item_photo_new, which combines a nested photo layout with two RecyclerViews, one for
 * product categories and one named rvSize, and a category title TextView. bind resolves the nested
 * layout first and wraps it with ItemPhotoNewInnerBinding.bind, then finds the remaining three
 * views in order, throwing with the first absent id. The holder keeps the nested binding and the
 * views as final fields alongside the root LinearLayout.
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

public final class ItemPhotoNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemPhotoNewInnerBinding photoViewLayout;

  @NonNull
  public final RecyclerView recyclerViewProductCategories;

  @NonNull
  public final RecyclerView rvSize;

  @NonNull
  public final TextView textViewProductCategoryTitle;

  private ItemPhotoNewBinding(@NonNull LinearLayout rootView,
      @NonNull ItemPhotoNewInnerBinding photoViewLayout,
      @NonNull RecyclerView recyclerViewProductCategories, @NonNull RecyclerView rvSize,
      @NonNull TextView textViewProductCategoryTitle) {
    this.rootView = rootView;
    this.photoViewLayout = photoViewLayout;
    this.recyclerViewProductCategories = recyclerViewProductCategories;
    this.rvSize = rvSize;
    this.textViewProductCategoryTitle = textViewProductCategoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.item_photo_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.photo_view_layout;
      // Only checked for presence here; its inner views are resolved by the nested bind on the
      // next step.
      View photoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoViewLayout == null) {
        break missingId;
      }
      // Runs before the RecyclerView lookups, so any failure inside the nested bind is raised
      // before those views are checked.
      ItemPhotoNewInnerBinding binding_photoViewLayout = ItemPhotoNewInnerBinding.bind(photoViewLayout);

      id = R.id.recycler_view_product_categories;
      RecyclerView recyclerViewProductCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProductCategories == null) {
        break missingId;
      }

      // Example: with photo_view_layout and recycler_view_product_categories present but rv_size
      // absent, id is R.id.rv_size at the break and the message names that resource; the title is
      // never looked up.
      id = R.id.rv_size;
      RecyclerView rvSize = ViewBindings.findChildViewById(rootView, id);
      if (rvSize == null) {
        break missingId;
      }

      id = R.id.text_view_product_category_title;
      TextView textViewProductCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductCategoryTitle == null) {
        break missingId;
      }

      return new ItemPhotoNewBinding((LinearLayout) rootView, binding_photoViewLayout,
          recyclerViewProductCategories, rvSize, textViewProductCategoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
