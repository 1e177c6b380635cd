// Stands in for Google Pay's readiness request (play-services-wallet, not served).
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
    IsReadyToPayRequest() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder addAllowedPaymentMethod(int method) {
            return this;
        }

        public IsReadyToPayRequest build() {
            return new IsReadyToPayRequest();
        }
    }
}
