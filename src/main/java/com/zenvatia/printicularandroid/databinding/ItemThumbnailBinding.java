/*
 * Binds the item_thumbnail layout to typed views: a FrameLayout root, a SquareWidthImageView
 * thumbnail, a tick image and a highlight label. The inflate methods and direct callers all end in
 * bind. bind casts the root first, then finds the three children in a fixed order. It stops at the
 * first missing one with a NullPointerException naming its ID.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.SquareWidthImageView;

/**
 * Holds the thumbnail cell's root and its three required children; built only by bind.
 */
public final class ItemThumbnailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same FrameLayout as the root, exposed under its own name.
     */
    @NonNull
    public final FrameLayout flBase;

    @NonNull
    public final SquareWidthImageView ivThumbnail;

    @NonNull
    public final ImageView ivTick;

    @NonNull
    public final TextView tvHighlight;

    private ItemThumbnailBinding(@NonNull final FrameLayout rootView, @NonNull final FrameLayout flBase,
            @NonNull final SquareWidthImageView ivThumbnail, @NonNull final ImageView ivTick,
            @NonNull final TextView tvHighlight) {
        this.rootView = rootView;
        this.flBase = flBase;
        this.ivThumbnail = ivThumbnail;
        this.ivTick = ivTick;
        this.tvHighlight = tvHighlight;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThumbnailBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThumbnailBinding inflate(@NonNull final LayoutInflater inflater,
                                               @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates unattached so bind receives the cell root; a true attachToParent requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_thumbnail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThumbnailBinding bind(@NonNull final View rootView) {
        // Cast before any lookup, so a root that is not a FrameLayout fails with
        // ClassCastException before any ID is checked.
        final FrameLayout flBase = (FrameLayout) rootView;
        int id = R.id.iv_thumbnail;
        missingId:
        {
            // findChildViewById returns an unchecked generic result, so a view of another class
            // under iv_thumbnail throws ClassCastException at this assignment rather than a
            // missing-ID error.
            final SquareWidthImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }
            id = R.id.iv_tick;
            final ImageView ivTick = ViewBindings.findChildViewById(rootView, id);
            if (ivTick == null) {
                break missingId;
            }
            id = R.id.tv_highlight;
            final TextView tvHighlight = ViewBindings.findChildViewById(rootView, id);
            if (tvHighlight == null) {
                break missingId;
            }

            // flBase and the second cast are one object, filling both rootView and flBase.
            return new ItemThumbnailBinding(flBase, (FrameLayout) rootView,
                    ivThumbnail, ivTick, tvHighlight);
        }
        // Example: with iv_thumbnail and iv_tick present but tv_highlight absent, id was last set
        // to R.id.tv_highlight, so that resource name is the one reported.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
