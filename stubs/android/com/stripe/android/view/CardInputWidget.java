// Stands in for the Stripe Android SDK's card entry view (billing, not reachable here): three text
// fields, card number, expiry "MM/YY" and CVC, typed by the user or set by a test through
// setCardNumber, setExpiryDate and setCvcCode. The card is valid with 12 to 19 digits, a month 1-12
// with a two-digit year, and a 3 or 4 digit CVC.
package com.stripe.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

import java.util.EnumSet;
import java.util.Set;

/**
 * Only the digit count, month range and CVC length are checked here; the real widget also runs a
 * Luhn check on the number and rejects an expiry date in the past.
 */
public class CardInputWidget extends LinearLayout {
    /**
     * Neither postal code flag is read in this stub, so no postal code field ever appears, unlike
     * the real widget when postalCodeEnabled is set.
     */
    public boolean postalCodeEnabled;
    public boolean postalCodeRequired;
    private final EditText numberField = field("Card number", 2f, CardInputListener.FocusField.CardNumber);
    private final EditText expiryField = field("MM/YY", 1f, CardInputListener.FocusField.ExpiryDate);
    private final EditText cvcField = field("CVC", 1f, CardInputListener.FocusField.Cvc);
    private CardInputListener listener;
    private CardValidCallback validCallback;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private EditText field(String hint, float weight, CardInputListener.FocusField focusField) {
        EditText editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setInputType(focusField == CardInputListener.FocusField.ExpiryDate
                ? InputType.TYPE_CLASS_DATETIME : InputType.TYPE_CLASS_NUMBER);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && listener != null) listener.onFocusChange(focusField);
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { onFieldChanged(focusField); }
        });
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return editText;
    }

    private void onFieldChanged(CardInputListener.FocusField changed) {
        Set<CardValidCallback.Fields> invalid = invalidFields();
        if (listener != null) {
            if (changed == CardInputListener.FocusField.CardNumber && !invalid.contains(CardValidCallback.Fields.Number)) listener.onCardComplete();
            if (changed == CardInputListener.FocusField.ExpiryDate && !invalid.contains(CardValidCallback.Fields.Expiry)) listener.onExpirationComplete();
            if (changed == CardInputListener.FocusField.Cvc && !invalid.contains(CardValidCallback.Fields.Cvc)) listener.onCvcComplete();
        }
        if (validCallback != null) validCallback.onInputChanged(invalid.isEmpty(), invalid);
    }

    private Set<CardValidCallback.Fields> invalidFields() {
        Set<CardValidCallback.Fields> invalid = EnumSet.noneOf(CardValidCallback.Fields.class);
        if (!number().matches("\\d{12,19}")) invalid.add(CardValidCallback.Fields.Number);
        if (expiry() == null) invalid.add(CardValidCallback.Fields.Expiry);
        if (!cvcField.getText().toString().matches("\\d{3,4}")) invalid.add(CardValidCallback.Fields.Cvc);
        return invalid;
    }

    private String number() {
        return numberField.getText().toString().replaceAll("[\\s-]", "");
    }

    /** Month and four-digit year, or null when the field does not hold "MM/YY". */
    private int[] expiry() {
        String[] parts = expiryField.getText().toString().split("/");
        if (parts.length != 2 || !parts[0].trim().matches("\\d{1,2}") || !parts[1].trim().matches("\\d{2}")) return null;
        int month = Integer.parseInt(parts[0].trim());
        return month < 1 || month > 12 ? null : new int[]{month, 2000 + Integer.parseInt(parts[1].trim())};
    }

    /** The card entered, or null while it is not valid. */
    public Card getCard() {
        if (!invalidFields().isEmpty()) return null;
        int[] expiry = expiry();
        return new Card(number(), expiry[0], expiry[1], cvcField.getText().toString());
    }

    public void setCardNumber(String number) {
        numberField.setText(number);
    }

    public void setExpiryDate(int month, int year) {
        expiryField.setText(String.format("%02d/%02d", month, year % 100));
    }

    public void setCvcCode(String cvc) {
        cvcField.setText(cvc);
    }

    public void setCardInputListener(CardInputListener listener) {
        this.listener = listener;
    }

    public void setCardValidCallback(CardValidCallback callback) {
        validCallback = callback;
    }

    public void setCardNumberTextWatcher(TextWatcher watcher) {
        numberField.addTextChangedListener(watcher);
    }

    public void setExpiryDateTextWatcher(TextWatcher watcher) {
        expiryField.addTextChangedListener(watcher);
    }

    public void setCvcNumberTextWatcher(TextWatcher watcher) {
        cvcField.addTextChangedListener(watcher);
    }
}
