/*
 * Gives typed access to the credit card info screen's views: a Stripe CardInputWidget for entering
 * a card, a remember-card switch and text, the saved-card icon, masked number and remove icon, and
 * a payment option header and button. Both inflate overloads build the tree from
 * R.layout.fragment_credit_card_info and always end in bind. bind looks up each required id in a
 * fixed order and throws a NullPointerException naming the first one it cannot find. The separator
 * include is exposed as its own LayoutSeparatorBinding, and the root must be a ConstraintLayout.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.android.view.CardInputWidget;
import com.zenvatia.printicularandroid.R;

/**
 * A view binding of the {@code R.layout.fragment_credit_card_info} layout file.
 */
public final class FragmentCreditCardInfoBinding implements ViewBinding {
    /**
     * Root of the inflated tree, exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnPaymentOptionContent;

    /**
     * View type from the Stripe Android SDK; bind needs the view with the card_input_widget id to
     * be this class, or the assignment cast fails.
     */
    @NonNull
    public final CardInputWidget cardInputWidget;

    @NonNull
    public final ImageView ivRemoveCard;

    @NonNull
    public final ImageView ivSavedCardIcon;

    /**
     * Nested binding for the included separator layout, built in bind from the include's top view.
     */
    @NonNull
    public final LayoutSeparatorBinding separator2;

    @NonNull
    public final SwitchCompat switchRememberCard;

    @NonNull
    public final TextView tvMaskedCardNumber;

    @NonNull
    public final TextView tvPaymentOptionHeader;

    @NonNull
    public final TextView tvRememberCard;

    /**
     * Only stores what bind found; it is private, so bind is the only way to get an instance.
     */
    private FragmentCreditCardInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPaymentOptionContent,
                                          @NonNull CardInputWidget cardInputWidget, @NonNull ImageView ivRemoveCard,
                                          @NonNull ImageView ivSavedCardIcon,
                                          @NonNull LayoutSeparatorBinding separator2,
                                          @NonNull SwitchCompat switchRememberCard,
                                          @NonNull TextView tvMaskedCardNumber,
                                          @NonNull TextView tvPaymentOptionHeader,
                                          @NonNull TextView tvRememberCard) {
        this.rootView = rootView;
        this.btnPaymentOptionContent = btnPaymentOptionContent;
        this.cardInputWidget = cardInputWidget;
        this.ivRemoveCard = ivRemoveCard;
        this.ivSavedCardIcon = ivSavedCardIcon;
        this.separator2 = separator2;
        this.switchRememberCard = switchRememberCard;
        this.tvMaskedCardNumber = tvMaskedCardNumber;
        this.tvPaymentOptionHeader = tvPaymentOptionHeader;
        this.tvRememberCard = tvRememberCard;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so the root gets no layout params until the caller places
        // it in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // parent is used only to build layout params; attaching happens separately below, and it
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_credit_card_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Validation happens after any attach, so a missing view throws even though the root is
        // already in parent.
        return bind(root);
    }

    @NonNull
    public static FragmentCreditCardInfoBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so after a break it names the id that was not found.
        int id;
        // Each failed lookup breaks out of this block to the throw; reaching the return means all
        // nine ids resolved. If only iv_remove_card and tv_remember_card are missing, the error
        // names iv_remove_card because it is checked first.
        missingId: {
            id = R.id.btn_payment_option_content;
            Button btnPaymentOptionContent = ViewBindings.findChildViewById(rootView, id);
            if (btnPaymentOptionContent == null) {
                break missingId;
            }

            id = R.id.card_input_widget;
            // The generic result is cast by assignment, so a view under this id that is not a
            // CardInputWidget raises ClassCastException instead of the missing-id error.
            CardInputWidget cardInputWidget = ViewBindings.findChildViewById(rootView, id);
            if (cardInputWidget == null) {
                break missingId;
            }

            id = R.id.iv_remove_card;
            ImageView ivRemoveCard = ViewBindings.findChildViewById(rootView, id);
            if (ivRemoveCard == null) {
                break missingId;
            }

            id = R.id.iv_saved_card_icon;
            ImageView ivSavedCardIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSavedCardIcon == null) {
                break missingId;
            }

            id = R.id.separator2;
            // The include is looked up as a plain View; LayoutSeparatorBinding.bind then checks
            // its own children and may throw before the switch and text views are checked.
            View separator2 = ViewBindings.findChildViewById(rootView, id);
            if (separator2 == null) {
                break missingId;
            }
            LayoutSeparatorBinding binding_separator2 = LayoutSeparatorBinding.bind(separator2);

            id = R.id.switch_remember_card;
            SwitchCompat switchRememberCard = ViewBindings.findChildViewById(rootView, id);
            if (switchRememberCard == null) {
                break missingId;
            }

            id = R.id.tv_masked_card_number;
            TextView tvMaskedCardNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvMaskedCardNumber == null) {
                break missingId;
            }

            id = R.id.tv_payment_option_header;
            TextView tvPaymentOptionHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentOptionHeader == null) {
                break missingId;
            }

            id = R.id.tv_remember_card;
            TextView tvRememberCard = ViewBindings.findChildViewById(rootView, id);
            if (tvRememberCard == null) {
                break missingId;
            }

            // The cast requires the root element of the layout to be a ConstraintLayout; any other
            // root raises ClassCastException here.
            return new FragmentCreditCardInfoBinding((ConstraintLayout) rootView, btnPaymentOptionContent,
                    cardInputWidget, ivRemoveCard, ivSavedCardIcon, binding_separator2, switchRememberCard,
                    tvMaskedCardNumber, tvPaymentOptionHeader, tvRememberCard);
        }
        // Resolves the failing numeric id to its resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as a NullPointerException carrying that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
