/*
 * Sets up the sign-in plumbing for photo sources and keeps one process-wide instance that passes
 * activity results and resume events to them. initialize takes the Application: it registers
 * activity-result handling, configures the Twitter SDK from string resources and records the
 * partner API flag. shared() builds the instance lazily. That instance owns a Facebook
 * CallbackManager, a TwitterAuthClient created on demand and an optional Dropbox listener.
 * onActivityResult and onResume feed events into those objects, so logins complete only when the
 * host calls these methods.
 */
package com.zenvatia.photokit;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.zenvatia.photokit.source.DropboxSource;

import rx_activity_result2.RxActivityResult;

public class PhotoKit {

    /**
     * Static and false until initialize stores the caller's value.
     */
    public static boolean enableGooglePhotoPartnerAPI;

    @SuppressWarnings("WeakerAccess")
    public static void initialize(Application application, boolean enableGooglePhotoPartnerAPI) {
        // For activity result without base activity
        RxActivityResult.register(application);

        // Twitter
        initializeTwitter(application);
        PhotoKit.enableGooglePhotoPartnerAPI = enableGooglePhotoPartnerAPI;
    }

    @SuppressWarnings("unused")
    public static synchronized PhotoKit shared() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (sPhotoKit == null) {
            sPhotoKit = restoreInstance();
        }
        return sPhotoKit;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Private Stuff
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static PhotoKit restoreInstance() {
        return new PhotoKit();
    }

    private static PhotoKit sPhotoKit;


    private static void initializeTwitter(Application application) {
            // The key and secret come from string resources and must exist for initialization to
            // succeed.
            String key = application.getString(R.string.twitter_client_key);
            String secret = application.getString(R.string.twitter_client_secret);

            TwitterConfig twitterConfig = new TwitterConfig.Builder(application)
                    .twitterAuthConfig(new TwitterAuthConfig(key, secret)).build();
            Twitter.initialize(twitterConfig);
    }

    private CallbackManager mCallbackManager;
    private TwitterAuthClient mTwitterAuthClient;
    private DropboxSource.DropboxListener mDropboxListener;

    private PhotoKit() {
        // Created eagerly, so getCallbackManager never returns null and onActivityResult can
        // always forward to it.
        mCallbackManager = CallbackManager.Factory.create();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Activity Result
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        // The Twitter client exists only after getTwitterAuthClient has been called; before that,
        // results are not passed to Twitter.
        if (mTwitterAuthClient != null) {
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }

    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Source Results
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public void onResume(Context context) {
        // Handle dropbox login
        DropboxSource source = new DropboxSource(context.getString(R.string.app_name), "null");
        // With no listener set, resume does nothing. While a listener is set, each resume reports
        // onSuccess or onFailure again, because nothing here clears it.
        if (mDropboxListener != null) {
            if (source.checkIfLoggedInSuccessfully()) {
                mDropboxListener.onSuccess();
            } else {
                mDropboxListener.onFailure();
            }
        }

    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Getter/Setters
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    @SuppressWarnings("WeakerAccess")
    public TwitterAuthClient getTwitterAuthClient() {
        // Created on first request and reused afterwards; this getter is not synchronized, unlike
        // shared().
        if (mTwitterAuthClient == null) {
            mTwitterAuthClient = new TwitterAuthClient();
        }
        return mTwitterAuthClient;
    }

    @SuppressWarnings("unused")
    public void setDropboxListener(DropboxSource.DropboxListener dropboxListener) {
        // Passing null stops the resume callbacks.
        mDropboxListener = dropboxListener;
    }
}
