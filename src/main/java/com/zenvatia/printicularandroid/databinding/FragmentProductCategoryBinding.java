/*
 * Binds a product-editing screen: reset, rotate and confirm buttons, a canvas overlay, photo and
 * frame images, plus and minus buttons with a quantity label, a product-selection list and two
 * titles. Both inflate overloads reach bind, which looks up twelve children by id in a fixed
 * order. It constructs the instance only when every one is found; the first missing id ends the
 * search and is reported in a NullPointerException. The constraintLayout field and getRoot return
 * the same root object.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.screen.cropping.CanvasOverlayView;

public final class FragmentProductCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnRotate;

  @NonNull
  public final Button buttonPositive;

  /**
   * Typed as the app's own CanvasOverlayView, so the view under the canvasOverlay id must be of
   * that class; a view of another class there fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final CanvasOverlayView canvasOverlay;

  /**
   * Not looked up: bind fills it with the root itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageButton ibMinus;

  @NonNull
  public final ImageButton ibPlus;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final RecyclerView recyclerViewProductSelection;

  @NonNull
  public final TextView textViewProductSelectionTitle;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView tvQuantity;

  private FragmentProductCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnReset, @NonNull Button btnRotate, @NonNull Button buttonPositive,
      @NonNull CanvasOverlayView canvasOverlay, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageButton ibMinus, @NonNull ImageButton ibPlus, @NonNull ImageView ivFrame,
      @NonNull ImageView ivPhoto, @NonNull RecyclerView recyclerViewProductSelection,
      @NonNull TextView textViewProductSelectionTitle, @NonNull TextView textViewTitle,
      @NonNull TextView tvQuantity) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnRotate = btnRotate;
    this.buttonPositive = buttonPositive;
    this.canvasOverlay = canvasOverlay;
    this.constraintLayout = constraintLayout;
    this.ibMinus = ibMinus;
    this.ibPlus = ibPlus;
    this.ivFrame = ivFrame;
    this.ivPhoto = ivPhoto;
    this.recyclerViewProductSelection = recyclerViewProductSelection;
    this.textViewProductSelectionTitle = textViewProductSelectionTitle;
    this.textViewTitle = textViewTitle;
    this.tvQuantity = tvQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper layout params; the
    // attachToParent check below decides whether it is actually added.
    View root = inflater.inflate(R.layout.fragment_product_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductCategoryBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_reset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      Button btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      // Ids here switch from snake_case to camelCase, and each must match the id declared in the
      // layout exactly for its lookup to succeed.
      id = R.id.buttonPositive;
      Button buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.canvasOverlay;
      CanvasOverlayView canvasOverlay = ViewBindings.findChildViewById(rootView, id);
      if (canvasOverlay == null) {
        break missingId;
      }

      // The root is cast only after the first four lookups. With btn_reset missing, the
      // NullPointerException below wins. If those four are present and the root is the wrong type,
      // this line fails with ClassCastException.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.ibMinus;
      ImageButton ibMinus = ViewBindings.findChildViewById(rootView, id);
      if (ibMinus == null) {
        break missingId;
      }

      id = R.id.ibPlus;
      ImageButton ibPlus = ViewBindings.findChildViewById(rootView, id);
      if (ibPlus == null) {
        break missingId;
      }

      id = R.id.ivFrame;
      ImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      // The list is only stored; this class sets no adapter or layout manager on it.
      id = R.id.recyclerViewProductSelection;
      RecyclerView recyclerViewProductSelection = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProductSelection == null) {
        break missingId;
      }

      id = R.id.textViewProductSelectionTitle;
      TextView textViewProductSelectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductSelectionTitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      // Both rootView and constraintLayout receive the same root object here.
      return new FragmentProductCategoryBinding((ConstraintLayout) rootView, btnReset, btnRotate,
          buttonPositive, canvasOverlay, constraintLayout, ibMinus, ibPlus, ivFrame, ivPhoto,
          recyclerViewProductSelection, textViewProductSelectionTitle, textViewTitle, tvQuantity);
    }
    // Example: if only tvQuantity is missing, all eleven earlier lookups succeed and the message
    // ends with id/tvQuantity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
