// Stands in for the Simplify payments SDK's 3-D Secure callback (billing, not served).
package com.simplify.android.sdk;

public interface SimplifySecure3DCallback {
    void onSecure3DCancel();

    void onSecure3DComplete(boolean success);

    void onSecure3DError(String message);
}
