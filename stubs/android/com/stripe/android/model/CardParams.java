// Stands in for the Stripe Android SDK's card parameters (billing, not reachable here).
package com.stripe.android.model;

import java.util.Map;

public final class CardParams {
    public final String number;
    public final int expMonth;
    public final int expYear;
    public final String cvc;

    public CardParams(String number, int expMonth, int expYear, String cvc, String name, Object address,
                      String currency, Map<String, String> metadata) {
        // Name, address, currency and metadata are dropped here; the SDK's card parameters keep
        // them.
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }
}
