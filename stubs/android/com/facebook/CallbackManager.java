// Stands in for the Facebook SDK's CallbackManager. The stand-in login hands its result to the
// registered callback itself, so no activity result is waited for here.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false; the SDK's returns true for a result it handled.
        return false;
    }
}
