// Stands in for Play services' GoogleSignInClient: the local user is signed in on the device, so
// silent sign-in always succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public Task<GoogleSignInAccount> silentSignIn() {
        return GoogleSignIn.signIn();
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /**
     * Does nothing here, unlike Play services, which signs the user out.
     */
    public void signOut() {
    }
}
