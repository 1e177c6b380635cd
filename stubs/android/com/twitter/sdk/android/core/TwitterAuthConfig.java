// Stands in for Twitter Kit's TwitterAuthConfig: the app's consumer key (the secret is not used).
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    final String consumerKey;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
    }
}
