// Stands in for Play services' GoogleAuthUtil: gives a new OAuth token for the local account.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.util.UUID;

public class GoogleAuthUtil {
    public static String getToken(Context context, Account account, String scope) {
        return "google-local-" + UUID.randomUUID();
    }

    /**
     * Does nothing here; Play services removes the token from its cache.
     */
    public static void clearToken(Context context, String token) {
    }
}
