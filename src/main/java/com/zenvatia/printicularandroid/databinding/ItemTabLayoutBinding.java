/*
 * Wraps the item_tab_layout layout, whose FrameLayout root must contain a tab_title TextView. Both
 * inflate methods inflate the layout and delegate to bind, which does the single lookup and throws
 * a NullPointerException naming tab_title if it is absent.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * Exposes the tab title view and the FrameLayout root of one tab item.
 */
public final class ItemTabLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tabTitle;

    private ItemTabLayoutBinding(@NonNull final FrameLayout rootView, @NonNull final TextView tabTitle) {
        this.rootView = rootView;
        this.tabTitle = tabTitle;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTabLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTabLayoutBinding inflate(@NonNull final LayoutInflater inflater,
                                               @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates unattached so the returned view is the tab item itself; the optional parent
        // only supplies layout params, and a true attachToParent with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.item_tab_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTabLayoutBinding bind(@NonNull final View rootView) {
        // With a single required child there is no labelled block; the failure path sits directly
        // in the null check.
        final int id = R.id.tab_title;
        final TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
        if (tabTitle == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // A root that is not a FrameLayout throws ClassCastException here, only after tab_title
        // has been found.
        return new ItemTabLayoutBinding((FrameLayout) rootView, tabTitle);
    }
}
