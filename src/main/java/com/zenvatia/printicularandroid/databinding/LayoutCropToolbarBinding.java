/*
 * Binds layout_crop_toolbar, a Toolbar root holding a done button, to typed references. The
 * inflate methods inflate the layout and call bind. bind finds btn_done first, then casts the root
 * to Toolbar and returns the holder. A missing btn_done yields a NullPointerException naming it.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * Holds the Toolbar root and its done button.
 */
public final class LayoutCropToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final ImageButton btnDone;

    /**
     * Same Toolbar object as the root, exposed under its own name.
     */
    @NonNull
    public final Toolbar toolbarCrop;

    private LayoutCropToolbarBinding(@NonNull final Toolbar rootView, @NonNull final ImageButton btnDone,
            @NonNull final Toolbar toolbarCrop) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.toolbarCrop = toolbarCrop;
    }

    @NonNull
    @Override
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCropToolbarBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCropToolbarBinding inflate(@NonNull final LayoutInflater inflater,
                                                   @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates unattached so bind receives the toolbar itself; a true attachToParent requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.layout_crop_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCropToolbarBinding bind(@NonNull final View rootView) {
        // Declared outside the block so the throw after it can read the failing ID; here btn_done
        // is the only lookup.
        int id;
        missingId:
        {
            id = R.id.btn_done;
            final ImageButton btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }
            // Cast only after btn_done is found, so a missing button is reported before a wrong
            // root type would cause ClassCastException.
            final Toolbar toolbarCrop = (Toolbar) rootView;

            return new LayoutCropToolbarBinding((Toolbar) rootView, btnDone, toolbarCrop);
        }
        // Reached only when btn_done is missing, so the message always names btn_done.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
