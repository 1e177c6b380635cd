// Stands in for Google Pay (play-services-wallet, not served): see PaymentsClient.
package com.google.android.gms.wallet;

import android.content.Context;

/**
 * The context and the environment set on the builder are ignored here, unlike the real SDK.
 */
public final class Wallet {
    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
        return new PaymentsClient();
    }

    public static final class WalletOptions {
        WalletOptions() {
        }

        public static final class Builder {
            public Builder setEnvironment(int environment) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }
}
