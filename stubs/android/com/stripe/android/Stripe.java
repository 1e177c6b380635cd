// Stands in for the Stripe Android SDK (billing, not reachable here). Card tokens are declined until a
// test calls setApproving(true); an approved token is "tok_" and the card's last four digits.
package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;

public class Stripe {
    private static volatile boolean approving;

    public Stripe(Context context, String publishableKey, String stripeAccountId, boolean enableLogging) {
    }

    /** Test-only: true makes card tokens succeed, false (the default) declines them. */
    public static void setApproving(boolean approve) {
        approving = approve;
    }

    public Token createCardTokenSynchronous(CardParams cardParams, String idempotencyKey, String stripeAccountId) {
        if (!approving) throw new IllegalStateException("Your card was declined.");
        String number = cardParams.number;
        return new Token("tok_" + number.substring(Math.max(0, number.length() - 4)));
    }
}
