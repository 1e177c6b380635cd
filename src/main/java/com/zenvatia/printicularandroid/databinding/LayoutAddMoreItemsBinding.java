/*
 * Gives typed access to an add-more-copies control: a ConstraintLayout root with add and subtract
 * image buttons, a caption and a quantity label. Callers get an instance from inflate, which
 * inflates layout_add_more_items and defers to bind, or from bind on an existing view. bind casts
 * the root, resolves the four children in declaration order and returns the holder. On the first
 * missing child it throws a NullPointerException carrying that child's resource name. No listeners
 * or text are set here; callers apply them through the exposed fields.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * Holds the control's root and four required children; the private constructor is reached only
 * through bind.
 */
public final class LayoutAddMoreItemsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same ConstraintLayout as the root, exposed under its own name.
     */
    @NonNull
    public final ConstraintLayout constraintLayoutAddMoreItems;

    @NonNull
    public final ImageButton imageButtonAddCopies;

    @NonNull
    public final ImageButton imageButtonSubtractCopies;

    @NonNull
    public final TextView textViewAddMoreCopies;

    @NonNull
    public final TextView textViewAddMoreCopiesQuantity;

    /**
     * Two ImageButtons and two TextViews sit next to each other, so swapped arguments would still
     * compile; bind passes them in field order.
     */
    private LayoutAddMoreItemsBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final ConstraintLayout constraintLayoutAddMoreItems,
            @NonNull final ImageButton imageButtonAddCopies,
            @NonNull final ImageButton imageButtonSubtractCopies,
            @NonNull final TextView textViewAddMoreCopies,
            @NonNull final TextView textViewAddMoreCopiesQuantity) {
        this.rootView = rootView;
        this.constraintLayoutAddMoreItems = constraintLayoutAddMoreItems;
        this.imageButtonAddCopies = imageButtonAddCopies;
        this.imageButtonSubtractCopies = imageButtonSubtractCopies;
        this.textViewAddMoreCopies = textViewAddMoreCopies;
        this.textViewAddMoreCopiesQuantity = textViewAddMoreCopiesQuantity;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAddMoreItemsBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAddMoreItemsBinding inflate(@NonNull final LayoutInflater inflater,
                                                    @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates unattached so bind receives the control's root; a true attachToParent with a
        // null parent throws at addView.
        View root = inflater.inflate(R.layout.layout_add_more_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAddMoreItemsBinding bind(@NonNull final View rootView) {
        // The cast runs before any lookup, so a root of the wrong type fails with
        // ClassCastException before IDs are checked.
        final ConstraintLayout constraintLayoutAddMoreItems = (ConstraintLayout) rootView;
        // id is reassigned before each lookup so the throw after the block names the one that
        // failed.
        int id = R.id.image_button_add_copies;
        missingId:
        {
            // A view of another class under image_button_add_copies fails with ClassCastException
            // at this assignment, not with the missing-ID message.
            final ImageButton imageButtonAddCopies = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonAddCopies == null) {
                break missingId;
            }
            id = R.id.image_button_subtract_copies;
            final ImageButton imageButtonSubtractCopies = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonSubtractCopies == null) {
                break missingId;
            }
            id = R.id.text_view_add_more_copies;
            final TextView textViewAddMoreCopies = ViewBindings.findChildViewById(rootView, id);
            if (textViewAddMoreCopies == null) {
                break missingId;
            }
            id = R.id.text_view_add_more_copies_quantity;
            final TextView textViewAddMoreCopiesQuantity = ViewBindings.findChildViewById(rootView, id);
            if (textViewAddMoreCopiesQuantity == null) {
                break missingId;
            }

            // The root appears twice, as rootView and as constraintLayoutAddMoreItems, so both
            // refer to one object.
            return new LayoutAddMoreItemsBinding((ConstraintLayout) rootView, constraintLayoutAddMoreItems,
                    imageButtonAddCopies, imageButtonSubtractCopies, textViewAddMoreCopies,
                    textViewAddMoreCopiesQuantity);
        }
        // Example: if both buttons are found but text_view_add_more_copies is absent, id holds
        // that ID, the quantity label is never searched, and the message names
        // text_view_add_more_copies.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
