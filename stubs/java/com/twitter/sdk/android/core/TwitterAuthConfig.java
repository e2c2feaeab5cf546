// Stand-in for Twitter Kit's TwitterAuthConfig: the app's consumer key and secret.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    private final String mConsumerKey;
    private final String mConsumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        if (consumerKey == null || consumerSecret == null) {
            throw new IllegalArgumentException("TwitterAuthConfig must not be created with null consumer key or secret.");
        }
        // Kept as given; Twitter Kit trims the key and secret first.
        this.mConsumerKey = consumerKey;
        this.mConsumerSecret = consumerSecret;
    }

    public String getConsumerKey() {
        return mConsumerKey;
    }

    public String getConsumerSecret() {
        return mConsumerSecret;
    }
}
