// Stands in for Google Pay's payment request (play-services-wallet, not served): holds its JSON.
package com.google.android.gms.wallet;

public final class PaymentDataRequest {
    public final String json;

    PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }
}
