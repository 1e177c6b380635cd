/*
 * Wraps the item_text layout, whose root is itself a TextView with no children to look up, so
 * binding only checks and stores the cast root.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

/**
 * Holds only the root TextView and declares no public view fields.
 */
public final class ItemTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemTextBinding(@NonNull final TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTextBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTextBinding inflate(@NonNull final LayoutInflater inflater,
                                          @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflated unattached so bind receives the TextView itself; the parent only supplies
        // layout params, and a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTextBinding bind(@NonNull final View rootView) {
        // A null rootView is rejected here with the message rootView; without this check the cast
        // would accept null and getRoot would return it.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here.
        return new ItemTextBinding((TextView) rootView);
    }
}
