/*
 * Wraps the card selection screen's inflated view tree and gives callers a typed reference to each
 * required view, so nothing has to be looked up by id later. Both inflate overloads build the tree
 * from R.layout.fragment_card_selection and hand it to bind. bind resolves every required child in
 * a fixed order and throws a NullPointerException naming the first id it cannot find. Two included
 * sub-layouts are exposed as nested bindings, and the root view also fills the constraintLayout
 * field. The constructor is private, so bind is the only way an instance is built.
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

/**
 * A view binding of the {@code R.layout.fragment_card_selection} layout file.
 */
public final class FragmentCardSelectionBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; callers reach it through the ViewBinding
     * interface rather than directly.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View backgroundShadow;

    @NonNull
    public final Button btnReset;

    @NonNull
    public final Button btnRotate;

    @NonNull
    public final Button buttonPositive;

    /**
     * Not a separate child: bind fills this with the root view itself, so it and getRoot() are the
     * same object.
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

    /**
     * Nested binding for an included layout, built by bind from the include's top view; its own
     * views are reached through this object's fields.
     */
    @NonNull
    public final LayoutNoCardDesignsBinding layoutNoDesigns;

    /**
     * Also a nested binding for an include, built the same way as layoutNoDesigns.
     */
    @NonNull
    public final LayoutRetryCardsBinding layoutRetryCards;

    @NonNull
    public final RecyclerView recyclerViewDesignSelection;

    @NonNull
    public final RecyclerView recyclerViewProductSelection;

    @NonNull
    public final TextView textViewDesignSelectionTitle;

    @NonNull
    public final TextView textViewProductSelectionTitle;

    @NonNull
    public final TextView textViewTitle;

    @NonNull
    public final TextView tvQuantity;

    /**
     * Only stores the references it is given; bind, the only caller, does all lookup and
     * validation, so every argument is already non-null and correctly typed.
     */
    private FragmentCardSelectionBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundShadow,
                                         @NonNull Button btnReset, @NonNull Button btnRotate,
                                         @NonNull Button buttonPositive, @NonNull ConstraintLayout constraintLayout,
                                         @NonNull ImageButton ibMinus, @NonNull ImageButton ibPlus,
                                         @NonNull ImageView ivFrame, @NonNull ImageView ivPhoto,
                                         @NonNull LayoutNoCardDesignsBinding layoutNoDesigns,
                                         @NonNull LayoutRetryCardsBinding layoutRetryCards,
                                         @NonNull RecyclerView recyclerViewDesignSelection,
                                         @NonNull RecyclerView recyclerViewProductSelection,
                                         @NonNull TextView textViewDesignSelectionTitle,
                                         @NonNull TextView textViewProductSelectionTitle,
                                         @NonNull TextView textViewTitle, @NonNull TextView tvQuantity) {
        this.rootView = rootView;
        this.backgroundShadow = backgroundShadow;
        this.btnReset = btnReset;
        this.btnRotate = btnRotate;
        this.buttonPositive = buttonPositive;
        this.constraintLayout = constraintLayout;
        this.ibMinus = ibMinus;
        this.ibPlus = ibPlus;
        this.ivFrame = ivFrame;
        this.ivPhoto = ivPhoto;
        this.layoutNoDesigns = layoutNoDesigns;
        this.layoutRetryCards = layoutRetryCards;
        this.recyclerViewDesignSelection = recyclerViewDesignSelection;
        this.recyclerViewProductSelection = recyclerViewProductSelection;
        this.textViewDesignSelectionTitle = textViewDesignSelectionTitle;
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
    public static FragmentCardSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no layout params are generated for the root element until
        // the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCardSelectionBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Passing parent while giving false for attach lets the inflater build layout params from
        // parent without adding the view; the addView below does the attaching. When
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_card_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing id still throws even though the root has
        // already been added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentCardSelectionBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, when a lookup fails and the block is left, id still
        // holds the id that failed.
        int id;
        // Labeled block: any failed lookup breaks out to the throw after it, and only a full pass
        // reaches the return inside it. Lookups run in a fixed order, so only the first missing id
        // is reported; if both btn_reset and tvQuantity are absent, the message names btn_reset.
        missingId: {
            id = R.id.background_shadow;
            // findChildViewById searches below rootView and returns null when the id is absent.
            // Its generic result is cast by assignment, so a view with the right id but the wrong
            // class raises ClassCastException instead of the missing-id error.
            View backgroundShadow = ViewBindings.findChildViewById(rootView, id);
            if (backgroundShadow == null) {
                break missingId;
            }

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

            id = R.id.buttonPositive;
            Button buttonPositive = ViewBindings.findChildViewById(rootView, id);
            if (buttonPositive == null) {
                break missingId;
            }

            // Taken straight from rootView with no lookup or null check; a root that is not a
            // ConstraintLayout fails here with ClassCastException.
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

            id = R.id.layoutNoDesigns;
            // The include is found as a plain View and then wrapped. The nested bind may throw for
            // its own missing children before any later id here is checked.
            View layoutNoDesigns = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoDesigns == null) {
                break missingId;
            }
            LayoutNoCardDesignsBinding binding_layoutNoDesigns = LayoutNoCardDesignsBinding.bind(layoutNoDesigns);

            id = R.id.layoutRetryCards;
            View layoutRetryCards = ViewBindings.findChildViewById(rootView, id);
            if (layoutRetryCards == null) {
                break missingId;
            }
            LayoutRetryCardsBinding binding_layoutRetryCards = LayoutRetryCardsBinding.bind(layoutRetryCards);

            id = R.id.recyclerViewDesignSelection;
            RecyclerView recyclerViewDesignSelection = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewDesignSelection == null) {
                break missingId;
            }

            id = R.id.recyclerViewProductSelection;
            RecyclerView recyclerViewProductSelection = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewProductSelection == null) {
                break missingId;
            }

            id = R.id.textViewDesignSelectionTitle;
            TextView textViewDesignSelectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewDesignSelectionTitle == null) {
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

            // The root is cast again for the rootView field, so rootView and constraintLayout hold
            // the same instance.
            return new FragmentCardSelectionBinding((ConstraintLayout) rootView, backgroundShadow, btnReset, btnRotate,
                    buttonPositive, constraintLayout, ibMinus, ibPlus, ivFrame, ivPhoto, binding_layoutNoDesigns,
                    binding_layoutRetryCards, recyclerViewDesignSelection, recyclerViewProductSelection,
                    textViewDesignSelectionTitle, textViewProductSelectionTitle, textViewTitle, tvQuantity);
        }
        // Turns the numeric id into its resource name for the message; getResourceName throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // The message reads "Missing required view with ID: " followed by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
