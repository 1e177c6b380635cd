// Stands in for Play services' GoogleSignInStatusCodes.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;

public class GoogleSignInStatusCodes {
    public static final int SIGN_IN_REQUIRED = CommonStatusCodes.SIGN_IN_REQUIRED;
}
