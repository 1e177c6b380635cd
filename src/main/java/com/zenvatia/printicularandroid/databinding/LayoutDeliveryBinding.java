/*
 * Exposes the delivery-address form in layout_delivery as typed fields: six EditTextBackEvent
 * inputs and six TextInputLayout views, paired by name for address, second line, city, state, zip
 * and country. Both inflate methods inflate the layout and pass the root to bind. bind resolves
 * all twelve views in a fixed order, edit texts first and then the input layouts, and builds the
 * holder with the root cast to LinearLayout. The first lookup that finds nothing ends binding with
 * a NullPointerException naming that ID, so a holder exists only with all twelve views present.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.EditTextBackEvent;

/**
 * Holds the form root and its twelve required views; the private constructor is reached only
 * through bind.
 */
public final class LayoutDeliveryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The view under et_address must be an EditTextBackEvent, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final EditTextBackEvent etAddress;

    @NonNull
    public final EditTextBackEvent etAddressCity;

    @NonNull
    public final EditTextBackEvent etAddressCountry;

    @NonNull
    public final EditTextBackEvent etAddressLineTwo;

    @NonNull
    public final EditTextBackEvent etAddressState;

    @NonNull
    public final EditTextBackEvent etAddressZip;

    /**
     * Looked up by its own ID, separately from etAddress, so both IDs must exist beneath the root.
     */
    @NonNull
    public final TextInputLayout tilAddress;

    @NonNull
    public final TextInputLayout tilAddressCity;

    @NonNull
    public final TextInputLayout tilAddressCountry;

    @NonNull
    public final TextInputLayout tilAddressLineTwo;

    @NonNull
    public final TextInputLayout tilAddressState;

    @NonNull
    public final TextInputLayout tilAddressZip;

    /**
     * Parameter order matches field order; six parameters of each type sit side by side, so a swap
     * in bind would compile silently.
     */
    private LayoutDeliveryBinding(@NonNull final LinearLayout rootView,
            @NonNull final EditTextBackEvent etAddress, @NonNull final EditTextBackEvent etAddressCity,
            @NonNull final EditTextBackEvent etAddressCountry, @NonNull final EditTextBackEvent etAddressLineTwo,
            @NonNull final EditTextBackEvent etAddressState, @NonNull final EditTextBackEvent etAddressZip,
            @NonNull final TextInputLayout tilAddress, @NonNull final TextInputLayout tilAddressCity,
            @NonNull final TextInputLayout tilAddressCountry, @NonNull final TextInputLayout tilAddressLineTwo,
            @NonNull final TextInputLayout tilAddressState, @NonNull final TextInputLayout tilAddressZip) {
        this.rootView = rootView;
        this.etAddress = etAddress;
        this.etAddressCity = etAddressCity;
        this.etAddressCountry = etAddressCountry;
        this.etAddressLineTwo = etAddressLineTwo;
        this.etAddressState = etAddressState;
        this.etAddressZip = etAddressZip;
        this.tilAddress = tilAddress;
        this.tilAddressCity = tilAddressCity;
        this.tilAddressCountry = tilAddressCountry;
        this.tilAddressLineTwo = tilAddressLineTwo;
        this.tilAddressState = tilAddressState;
        this.tilAddressZip = tilAddressZip;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDeliveryBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDeliveryBinding inflate(@NonNull final LayoutInflater inflater,
                                                @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates unattached so bind receives the form's root; a true attachToParent with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.layout_delivery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout; its cast happens only in the return, after all twelve
     * lookups succeed, so a missing ID is always reported before a wrong root type.
     */
    @NonNull
    public static LayoutDeliveryBinding bind(@NonNull final View rootView) {
        // id starts at the first lookup and is reassigned before each later one, so the throw
        // after the block names the lookup that failed.
        int id = R.id.et_address;
        missingId:
        {
            // Lookups stop at the first null, so with several IDs missing only the earliest in
            // this order is reported; for example, with et_address_zip and til_address both
            // absent, the message names et_address_zip.
            final EditTextBackEvent etAddress = ViewBindings.findChildViewById(rootView, id);
            if (etAddress == null) {
                break missingId;
            }
            id = R.id.et_address_city;
            final EditTextBackEvent etAddressCity = ViewBindings.findChildViewById(rootView, id);
            if (etAddressCity == null) {
                break missingId;
            }
            id = R.id.et_address_country;
            final EditTextBackEvent etAddressCountry = ViewBindings.findChildViewById(rootView, id);
            if (etAddressCountry == null) {
                break missingId;
            }
            id = R.id.et_address_line_two;
            final EditTextBackEvent etAddressLineTwo = ViewBindings.findChildViewById(rootView, id);
            if (etAddressLineTwo == null) {
                break missingId;
            }
            id = R.id.et_address_state;
            final EditTextBackEvent etAddressState = ViewBindings.findChildViewById(rootView, id);
            if (etAddressState == null) {
                break missingId;
            }
            id = R.id.et_address_zip;
            final EditTextBackEvent etAddressZip = ViewBindings.findChildViewById(rootView, id);
            if (etAddressZip == null) {
                break missingId;
            }
            // Input-layout lookups start only after all six edit texts are found.
            id = R.id.til_address;
            final TextInputLayout tilAddress = ViewBindings.findChildViewById(rootView, id);
            if (tilAddress == null) {
                break missingId;
            }
            id = R.id.til_address_city;
            final TextInputLayout tilAddressCity = ViewBindings.findChildViewById(rootView, id);
            if (tilAddressCity == null) {
                break missingId;
            }
            id = R.id.til_address_country;
            final TextInputLayout tilAddressCountry = ViewBindings.findChildViewById(rootView, id);
            if (tilAddressCountry == null) {
                break missingId;
            }
            id = R.id.til_address_line_two;
            final TextInputLayout tilAddressLineTwo = ViewBindings.findChildViewById(rootView, id);
            if (tilAddressLineTwo == null) {
                break missingId;
            }
            id = R.id.til_address_state;
            final TextInputLayout tilAddressState = ViewBindings.findChildViewById(rootView, id);
            if (tilAddressState == null) {
                break missingId;
            }
            id = R.id.til_address_zip;
            final TextInputLayout tilAddressZip = ViewBindings.findChildViewById(rootView, id);
            if (tilAddressZip == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly, edit texts before input
            // layouts.
            return new LayoutDeliveryBinding((LinearLayout) rootView, etAddress,
                    etAddressCity, etAddressCountry, etAddressLineTwo, etAddressState,
                    etAddressZip, tilAddress, tilAddressCity,
                    tilAddressCountry, tilAddressLineTwo,
                    tilAddressState, tilAddressZip);
        }
        // getResourceName gives the package-qualified name, in the form package:id/entry, which
        // identifies the failing view in the exception message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
