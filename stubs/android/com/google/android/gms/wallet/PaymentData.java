// Stands in for Google Pay's payment result (play-services-wallet, not served): its JSON, carried in
// the result Intent under "paymentData".
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
    private final String json;

    PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData getFromIntent(Intent intent) {
        String json = intent.getStringExtra("paymentData");
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
