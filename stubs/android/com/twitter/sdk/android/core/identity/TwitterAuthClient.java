// Stands in for Twitter Kit's TwitterAuthClient: the local user authorizes at once; on the main
// thread, as after the authorize activity's result, a new session becomes the active one and the
// callback gets it.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterAuthClient {
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TwitterSession session = new TwitterSession("tw-local-" + UUID.randomUUID());
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
