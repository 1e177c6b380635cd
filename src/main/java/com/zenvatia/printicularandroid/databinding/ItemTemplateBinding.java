/*
 * Turns an item_template layout into a holder of typed references to its card, thumbnail frame and
 * two images. The inflate methods inflate the layout and hand the root to bind. bind casts the
 * root to CardView, then looks up three children in a fixed order and builds the holder. The first
 * missing child ends the lookup with a NullPointerException that names it.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * Holds the card root and its three required children; instances come only from bind.
 */
public final class ItemTemplateBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Same object as the root; the card is exposed under this name as well as through getRoot.
     */
    @NonNull
    public final CardView cardTemplateContainer;

    @NonNull
    public final FrameLayout frameThumbnail;

    @NonNull
    public final ImageView imgCoverThumb;

    @NonNull
    public final ImageView imgTemplate;

    private ItemTemplateBinding(@NonNull final CardView rootView, @NonNull final CardView cardTemplateContainer,
            @NonNull final FrameLayout frameThumbnail, @NonNull final ImageView imgCoverThumb,
            @NonNull final ImageView imgTemplate) {
        this.rootView = rootView;
        this.cardTemplateContainer = cardTemplateContainer;
        this.frameThumbnail = frameThumbnail;
        this.imgCoverThumb = imgCoverThumb;
        this.imgTemplate = imgTemplate;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTemplateBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTemplateBinding inflate(@NonNull final LayoutInflater inflater,
                                              @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates unattached so bind receives the card itself; a true attachToParent requires a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.item_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTemplateBinding bind(@NonNull final View rootView) {
        // Casting before any lookup makes a root of the wrong type fail with ClassCastException
        // ahead of any missing-ID check.
        final CardView cardView = (CardView) rootView;
        // id starts at the first lookup and is reassigned before each later one, so it always
        // names the view whose lookup just failed.
        int id = R.id.frameThumbnail;
        missingId:
        {
            final FrameLayout frameThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (frameThumbnail == null) {
                break missingId;
            }
            id = R.id.imgCoverThumb;
            final ImageView imgCoverThumb = ViewBindings.findChildViewById(rootView, id);
            if (imgCoverThumb == null) {
                break missingId;
            }
            id = R.id.imgTemplate;
            final ImageView imgTemplate = ViewBindings.findChildViewById(rootView, id);
            if (imgTemplate == null) {
                break missingId;
            }

            // cardView and the second cast are the same root object, which fills both rootView and
            // cardTemplateContainer.
            return new ItemTemplateBinding(cardView, (CardView) rootView,
                    frameThumbnail, imgCoverThumb, imgTemplate);
        }
        // Reached only through a break. For example, if imgCoverThumb is missing, frameThumbnail
        // was already found and id holds R.id.imgCoverThumb, so that name goes into the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
