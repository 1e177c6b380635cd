// Stands in for Google Pay's client (play-services-wallet, not served). It is not ready and pays
// nothing until a test calls setApprovedToken with the Stripe token id that the payment should yield.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsClient {
    private static volatile String approvedToken;

    PaymentsClient() {
    }

    /** Test-only: a token id makes Google Pay ready and paying with that token; null turns it off. */
    public static void setApprovedToken(String tokenId) {
        approvedToken = tokenId;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(approvedToken != null);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String tokenId = approvedToken;
        if (tokenId == null) return Tasks.forCanceled();
        try {
            String token = new JSONObject().put("id", tokenId).put("object", "token").toString();
            JSONObject tokenization = new JSONObject().put("type", "PAYMENT_GATEWAY").put("token", token);
            return Tasks.forResult(new PaymentData(new JSONObject()
                    .put("paymentMethodData", new JSONObject().put("tokenizationData", tokenization)).toString()));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }
}
