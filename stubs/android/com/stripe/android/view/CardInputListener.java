// Stands in for the Stripe Android SDK's card entry listener (billing, not reachable here).
package com.stripe.android.view;

public interface CardInputListener {
    void onFocusChange(FocusField focusField);

    void onCardComplete();

    void onExpirationComplete();

    void onCvcComplete();

    enum FocusField { CardNumber, ExpiryDate, Cvc }
}
