// Stand-in for Twitter Kit's TwitterCore: the kit holding the app's TwitterAuthConfig, found
// through Fabric.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {

    private final TwitterAuthConfig mAuthConfig;

    public TwitterCore(TwitterAuthConfig authConfig) {
        this.mAuthConfig = authConfig;
    }

    public static TwitterCore getInstance() {
        TwitterCore core = Fabric.getKit(TwitterCore.class);
        if (core == null) {
            throw new IllegalStateException("Must initialize Fabric with a TwitterCore before using TwitterCore.getInstance()");
        }
        return core;
    }

    public TwitterAuthConfig getAuthConfig() {
        return mAuthConfig;
    }
}
