// Stands in for the Simplify payments SDK (billing, not served). Card tokens are declined until a test
// calls setApproving(true); an approved token's id is "tok_" and the card's last four digits, and
// 3-D Secure (the card is enrolled when the token is asked with 3-D Secure data) then completes with success.
package com.simplify.android.sdk;

import android.app.Activity;

import io.reactivex.Single;

public class Simplify {
    private static volatile boolean approving;

    /**
     * The API key is ignored, and no request is ever sent.
     */
    public Simplify(String apiKey) {
    }

    /** Test-only: true makes card tokens and 3-D Secure succeed, false (the default) declines them. */
    public static void setApproving(boolean approve) {
        approving = approve;
    }

    public Single<SimplifyMap> createCardToken(SimplifyMap card, SimplifyMap secure3DRequestData) {
        if (!approving) return Single.error(new Exception("Card declined"));
        String number = String.valueOf(card.get("number"));
        SimplifyMap token = new SimplifyMap().set("id", "tok_" + number.substring(Math.max(0, number.length() - 4)));
        // Asked with 3-D Secure data (amount, currency), the card comes back enrolled.
        return Single.just(secure3DRequestData == null ? token : token.set("card.secure3DData.isEnrolled", true));
    }

    /** Reports to the activity, which implements SimplifySecure3DCallback. */
    public static void start3DSActivity(Activity activity, SimplifyMap cardToken) {
        // No 3-D Secure screen opens here. The real SDK starts an activity and reports back
        // through its activity result.
        activity.runOnUiThread(() -> ((SimplifySecure3DCallback) activity).onSecure3DComplete(approving));
    }
}
