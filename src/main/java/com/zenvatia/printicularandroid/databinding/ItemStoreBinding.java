/*
 * Connects the item_store layout to typed view references for one store-list row. Both inflate
 * methods inflate the layout and hand the root to bind, and bind can also be called on an existing
 * row view. bind looks up each required child by ID, wraps the two badge views in their own
 * binding objects and builds an immutable holder. The first missing child stops the lookup and
 * throws a NullPointerException naming that ID, so a layout edit that removes or renames a view
 * fails on the first bind.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * Holds one final reference per required view of the row; the constructor is private and only bind
 * calls it, so every field is set once binding succeeds.
 */
public final class ItemStoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivArrow;

    /**
     * Refers to the same LinearLayout object as the root, because bind casts the root view itself
     * rather than looking up a child.
     */
    @NonNull
    public final LinearLayout llItem;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TextView tvCityStatePostcode;

    @NonNull
    public final TextView tvDistance;

    @NonNull
    public final TextView tvLetterHeader;

    @NonNull
    public final TextView tvPickupEta;

    @NonNull
    public final TextView tvStoreName;

    @NonNull
    public final View viewDivider;

    /**
     * Holds the result of IcFavourBinding.bind on the view found under view_favour_badge, not that
     * view itself.
     */
    @NonNull
    public final IcFavourBinding viewFavourBadge;

    /**
     * Holds the result of Ic1hrBinding.bind on the view found under view_one_hour_badge.
     */
    @NonNull
    public final Ic1hrBinding viewOneHourBadge;

    /**
     * Adjacent parameters share types (seven TextViews in a row), so a caller passing them in the
     * wrong order would still compile; bind keeps the order of the fields.
     */
    private ItemStoreBinding(@NonNull final LinearLayout rootView, @NonNull final ImageView ivArrow,
            @NonNull final LinearLayout llItem, @NonNull final TextView tvAddress,
            @NonNull final TextView tvCityStatePostcode, @NonNull final TextView tvDistance,
            @NonNull final TextView tvLetterHeader, @NonNull final TextView tvPickupEta,
            @NonNull final TextView tvStoreName, @NonNull final View viewDivider,
            @NonNull final IcFavourBinding viewFavourBadge, @NonNull final Ic1hrBinding viewOneHourBadge) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.llItem = llItem;
        this.tvAddress = tvAddress;
        this.tvCityStatePostcode = tvCityStatePostcode;
        this.tvDistance = tvDistance;
        this.tvLetterHeader = tvLetterHeader;
        this.tvPickupEta = tvPickupEta;
        this.tvStoreName = tvStoreName;
        this.viewDivider = viewDivider;
        this.viewFavourBadge = viewFavourBadge;
        this.viewOneHourBadge = viewOneHourBadge;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the row gets no layout params from a container; use the
     * three-argument form when a parent exists.
     */
    @NonNull
    public static ItemStoreBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStoreBinding inflate(@NonNull final LayoutInflater inflater,
                                           @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passes false for attachment so the returned view is the inflated row itself and not the
        // parent; a given parent only supplies layout params, and any attachment happens in the
        // next step.
        View root = inflater.inflate(R.layout.item_store, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The view must be a LinearLayout with every required ID among the views beneath it, or this
     * throws ClassCastException or NullPointerException.
     */
    @NonNull
    public static ItemStoreBinding bind(@NonNull final View rootView) {
        // Holds the ID being looked up at each step, so when a lookup fails the code after the
        // labelled block can name that exact ID.
        int id;
        // Each break leaves the block and falls through to the throw below; only full success
        // reaches the return inside it. Example: if tv_address is absent, id still holds
        // R.id.tv_address when the break runs, so the message names tv_address and the later views
        // are never searched.
        missingId:
        {
            id = R.id.iv_arrow;
            final ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }
            // The cast comes after the arrow lookup, so a missing iv_arrow is reported first, and
            // a root of the wrong type fails with ClassCastException only after that lookup
            // succeeds.
            final LinearLayout llItem = (LinearLayout) rootView;
            id = R.id.tv_address;
            final TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }
            id = R.id.tv_city_state_postcode;
            final TextView tvCityStatePostcode = ViewBindings.findChildViewById(rootView, id);
            if (tvCityStatePostcode == null) {
                break missingId;
            }
            id = R.id.tv_distance;
            final TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
            if (tvDistance == null) {
                break missingId;
            }
            id = R.id.tv_letter_header;
            final TextView tvLetterHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvLetterHeader == null) {
                break missingId;
            }
            id = R.id.tv_pickup_eta;
            final TextView tvPickupEta = ViewBindings.findChildViewById(rootView, id);
            if (tvPickupEta == null) {
                break missingId;
            }
            id = R.id.tv_store_name;
            final TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreName == null) {
                break missingId;
            }
            id = R.id.view_divider;
            final View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }
            id = R.id.view_favour_badge;
            final View viewFavourBadge = ViewBindings.findChildViewById(rootView, id);
            if (viewFavourBadge == null) {
                break missingId;
            }
            // The nested binding is built as soon as its view is found, before view_one_hour_badge
            // is looked up; any exception from IcFavourBinding.bind propagates as-is rather than
            // becoming the missing-ID message.
            final IcFavourBinding binding0 = IcFavourBinding.bind(viewFavourBadge);
            id = R.id.view_one_hour_badge;
            final View viewOneHourBadge = ViewBindings.findChildViewById(rootView, id);
            if (viewOneHourBadge == null) {
                break missingId;
            }
            final Ic1hrBinding binding1 = Ic1hrBinding.bind(viewOneHourBadge);

            // The root is passed twice, as rootView and as llItem, so both fields point at one
            // object.
            return new ItemStoreBinding((LinearLayout) rootView, ivArrow, llItem,
                    tvAddress, tvCityStatePostcode, tvDistance,
                    tvLetterHeader, tvPickupEta, tvStoreName,
                    viewDivider, binding0, binding1);
        }
        // getResourceName turns the numeric ID into its full resource name, so the error names the
        // view rather than a bare number.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
