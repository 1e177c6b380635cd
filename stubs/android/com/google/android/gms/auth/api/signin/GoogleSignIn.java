// Stands in for Play services' GoogleSignIn: every sign-in gives the local user's account.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    static Task<GoogleSignInAccount> signIn() {
        return Tasks.forResult(new GoogleSignInAccount(new Account("user@example.com", "com.google")));
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * The intent is ignored, so even a cancelled sign-in gives a successful task, unlike Play
     * services.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return signIn();
    }
}
