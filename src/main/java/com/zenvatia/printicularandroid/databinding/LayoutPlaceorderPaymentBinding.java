/*
 * Holds typed references into the view tree inflated from layout_placeorder_payment, whose root is
 * a LinearLayout. The tree carries a CardInputWidget from the Stripe Android library, a platform
 * Switch with its label and FrameLayout, several LinearLayout groups, three ImageViews and a
 * button. Children are looked up and checked in bind, and the binding is only created once all
 * fourteen are found. inflate creates the tree and passes its root to bind, and bind can also be
 * called directly on an already inflated root. Every field is final and non-null once construction
 * succeeds.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.android.view.CardInputWidget;
import com.zenvatia.printicularandroid.R;

public final class LayoutPlaceorderPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPaymentOptionContent;

  /**
   * Typed as the Stripe CardInputWidget class, so the view with id card_input_widget must be that
   * class or a subclass. Any other type fails with ClassCastException in bind when the lookup
   * result is assigned.
   */
  @NonNull
  public final CardInputWidget cardInputWidget;

  @NonNull
  public final FrameLayout flRememberCard;

  @NonNull
  public final ImageView ivCardIcon;

  @NonNull
  public final ImageView ivMenuDown;

  @NonNull
  public final ImageView ivRemoveCard;

  @NonNull
  public final LinearLayout llCreditCardInput;

  @NonNull
  public final LinearLayout llMaskedCard;

  @NonNull
  public final LinearLayout llPaymentOption;

  @NonNull
  public final LinearLayout llPaymentOptionContainer;

  /**
   * Uses the platform android.widget.Switch, so the view with id switch_remember_card must be that
   * class or a subclass, or bind fails at the assignment.
   */
  @NonNull
  public final Switch switchRememberCard;

  @NonNull
  public final TextView tvMaskedCardNumber;

  @NonNull
  public final TextView tvPaymentOptionHeader;

  @NonNull
  public final TextView tvRememberCard;

  /**
   * Private, with parameters in the same alphabetical order as the lookups in bind. Keep the two
   * in step when a view is added or removed.
   */
  private LayoutPlaceorderPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPaymentOptionContent, @NonNull CardInputWidget cardInputWidget,
      @NonNull FrameLayout flRememberCard, @NonNull ImageView ivCardIcon,
      @NonNull ImageView ivMenuDown, @NonNull ImageView ivRemoveCard,
      @NonNull LinearLayout llCreditCardInput, @NonNull LinearLayout llMaskedCard,
      @NonNull LinearLayout llPaymentOption, @NonNull LinearLayout llPaymentOptionContainer,
      @NonNull Switch switchRememberCard, @NonNull TextView tvMaskedCardNumber,
      @NonNull TextView tvPaymentOptionHeader, @NonNull TextView tvRememberCard) {
    this.rootView = rootView;
    this.btnPaymentOptionContent = btnPaymentOptionContent;
    this.cardInputWidget = cardInputWidget;
    this.flRememberCard = flRememberCard;
    this.ivCardIcon = ivCardIcon;
    this.ivMenuDown = ivMenuDown;
    this.ivRemoveCard = ivRemoveCard;
    this.llCreditCardInput = llCreditCardInput;
    this.llMaskedCard = llMaskedCard;
    this.llPaymentOption = llPaymentOption;
    this.llPaymentOptionContainer = llPaymentOptionContainer;
    this.switchRememberCard = switchRememberCard;
    this.tvMaskedCardNumber = tvMaskedCardNumber;
    this.tvPaymentOptionHeader = tvPaymentOptionHeader;
    this.tvRememberCard = tvRememberCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceorderPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaceorderPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to supply layout params. Attaching happens through addView, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_placeorder_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any View. If rootView is not a ViewGroup there are no children to search, so the first
   * lookup returns null and the error names btn_payment_option_content.
   */
  @NonNull
  public static LayoutPlaceorderPaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in a fixed order, so when several ids are absent only the earliest in this
    // sequence is named. For example, with both iv_menu_down and tv_remember_card missing, the
    // error names iv_menu_down.
    missingId: {
      id = R.id.btn_payment_option_content;
      Button btnPaymentOptionContent = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentOptionContent == null) {
        break missingId;
      }

      id = R.id.card_input_widget;
      CardInputWidget cardInputWidget = ViewBindings.findChildViewById(rootView, id);
      if (cardInputWidget == null) {
        break missingId;
      }

      id = R.id.fl_remember_card;
      FrameLayout flRememberCard = ViewBindings.findChildViewById(rootView, id);
      if (flRememberCard == null) {
        break missingId;
      }

      id = R.id.iv_card_icon;
      ImageView ivCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCardIcon == null) {
        break missingId;
      }

      id = R.id.iv_menu_down;
      ImageView ivMenuDown = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuDown == null) {
        break missingId;
      }

      id = R.id.iv_remove_card;
      ImageView ivRemoveCard = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveCard == null) {
        break missingId;
      }

      id = R.id.ll_credit_card_input;
      LinearLayout llCreditCardInput = ViewBindings.findChildViewById(rootView, id);
      if (llCreditCardInput == null) {
        break missingId;
      }

      id = R.id.ll_masked_card;
      LinearLayout llMaskedCard = ViewBindings.findChildViewById(rootView, id);
      if (llMaskedCard == null) {
        break missingId;
      }

      id = R.id.ll_payment_option;
      LinearLayout llPaymentOption = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentOption == null) {
        break missingId;
      }

      id = R.id.ll_payment_option_container;
      LinearLayout llPaymentOptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentOptionContainer == null) {
        break missingId;
      }

      id = R.id.switch_remember_card;
      Switch switchRememberCard = ViewBindings.findChildViewById(rootView, id);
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

      // Only reached when all fourteen lookups returned a view. The cast then requires the root to
      // be a LinearLayout.
      return new LayoutPlaceorderPaymentBinding((LinearLayout) rootView, btnPaymentOptionContent,
          cardInputWidget, flRememberCard, ivCardIcon, ivMenuDown, ivRemoveCard, llCreditCardInput,
          llMaskedCard, llPaymentOption, llPaymentOptionContainer, switchRememberCard,
          tvMaskedCardNumber, tvPaymentOptionHeader, tvRememberCard);
    }
    // getResourceName yields the package-qualified name of the failing id, which is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
