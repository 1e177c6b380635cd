// Stands in for the Stripe Android SDK's card validity callback (billing, not reachable here).
package com.stripe.android.view;

import java.util.Set;

public interface CardValidCallback {
    void onInputChanged(boolean isValid, Set<Fields> invalidFields);

    enum Fields { Number, Expiry, Cvc }
}
