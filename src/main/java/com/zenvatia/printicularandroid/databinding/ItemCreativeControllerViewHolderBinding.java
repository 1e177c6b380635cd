/*
 * Binds the card layout item_creative_controller_view_holder. Its CardView root holds three
 * RecyclerViews, two title TextViews, an inner ConstraintLayout and an included separator layout.
 * inflate builds the tree and passes it to bind. bind resolves each child by id in field order and
 * returns a holder only when all of them are found. The separator is exposed as its own nested
 * binding, so callers reach its views through that object rather than through fields here.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemCreativeControllerViewHolderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RecyclerView recyclerViewAddSize;

  @NonNull
  public final RecyclerView recyclerViewLineItems;

  @NonNull
  public final RecyclerView recyclerViewProductCategories;

  /**
   * This is the nested binding for the included separator layout, created in bind from the view
   * whose id is seperator.
   */
  @NonNull
  public final LayoutSeparatorBinding seperator;

  @NonNull
  public final TextView textViewProductCategoryTitle;

  @NonNull
  public final TextView textViewSizeTitle;

  private ItemCreativeControllerViewHolderBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView recyclerViewAddSize,
      @NonNull RecyclerView recyclerViewLineItems,
      @NonNull RecyclerView recyclerViewProductCategories, @NonNull LayoutSeparatorBinding seperator,
      @NonNull TextView textViewProductCategoryTitle, @NonNull TextView textViewSizeTitle) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.recyclerViewAddSize = recyclerViewAddSize;
    this.recyclerViewLineItems = recyclerViewLineItems;
    this.recyclerViewProductCategories = recyclerViewProductCategories;
    this.seperator = seperator;
    this.textViewProductCategoryTitle = textViewProductCategoryTitle;
    this.textViewSizeTitle = textViewSizeTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreativeControllerViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreativeControllerViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent so that it gets layout params, but it is not attached by
    // the inflater. With attachToParent true it is added by addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_creative_controller_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreativeControllerViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below leaves this labeled block at the first null and records that id; the code
    // after the block turns the id into a resource name and throws. Because the checks run in
    // field order, a layout missing both recyclerViewLineItems and textViewSizeTitle reports only
    // recyclerViewLineItems.
    missingId: {
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, R.id.constraintLayout);
      if (constraintLayout == null) {
        id = R.id.constraintLayout;
        break missingId;
      }
      RecyclerView recyclerViewAddSize = ViewBindings.findChildViewById(rootView, R.id.recyclerViewAddSize);
      if (recyclerViewAddSize == null) {
        id = R.id.recyclerViewAddSize;
        break missingId;
      }
      RecyclerView recyclerViewLineItems = ViewBindings.findChildViewById(rootView, R.id.recyclerViewLineItems);
      if (recyclerViewLineItems == null) {
        id = R.id.recyclerViewLineItems;
        break missingId;
      }
      RecyclerView recyclerViewProductCategories = ViewBindings.findChildViewById(rootView, R.id.recyclerViewProductCategories);
      if (recyclerViewProductCategories == null) {
        id = R.id.recyclerViewProductCategories;
        break missingId;
      }
      View seperator = ViewBindings.findChildViewById(rootView, R.id.seperator);
      if (seperator == null) {
        id = R.id.seperator;
        break missingId;
      }
      // The separator view is wrapped in its own holder as soon as it is found, so the constructor
      // receives a LayoutSeparatorBinding rather than the raw view.
      LayoutSeparatorBinding binding_seperator = LayoutSeparatorBinding.bind(seperator);
      TextView textViewProductCategoryTitle = ViewBindings.findChildViewById(rootView, R.id.textViewProductCategoryTitle);
      if (textViewProductCategoryTitle == null) {
        id = R.id.textViewProductCategoryTitle;
        break missingId;
      }
      TextView textViewSizeTitle = ViewBindings.findChildViewById(rootView, R.id.textViewSizeTitle);
      if (textViewSizeTitle == null) {
        id = R.id.textViewSizeTitle;
        break missingId;
      }
      // The cast requires the layout's root element to be a CardView. Any other root type fails
      // here with a ClassCastException, after all child lookups have succeeded.
      return new ItemCreativeControllerViewHolderBinding((CardView) rootView, constraintLayout,
          recyclerViewAddSize, recyclerViewLineItems, recyclerViewProductCategories,
          binding_seperator, textViewProductCategoryTitle, textViewSizeTitle);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing
    // recyclerViewAddSize yields a message ending in :id/recyclerViewAddSize.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
