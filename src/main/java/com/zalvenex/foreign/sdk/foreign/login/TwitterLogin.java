/*
 * Configures Twitter support by reading the consumer key and secret from string resources looked
 * up by name, then registering a TwitterCore kit with Fabric. initTwitterSDK is static and does
 * not depend on the singleton instance.
 */
package com.zalvenex.foreign.sdk.foreign.login;

import android.content.Context;

import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import io.fabric.sdk.android.Fabric;

public class TwitterLogin {

    private static TwitterLogin singleton;


    public static TwitterLogin getInstance() {
        if (singleton == null) {
            singleton = new TwitterLogin();
        }
        return singleton;
    }

    public static void initTwitterSDK(Context context) {

        // A missing resource or an initialization failure is only printed, so the app continues
        // without Twitter configured.
        try {
            TwitterAuthConfig authConfig = new TwitterAuthConfig(
                    context.getResources().getString(IdentifierUtil.getStringId("robust_foreign_twitter_key")),
                    context.getResources().getString(IdentifierUtil.getStringId("robust_foreign_twitter_secret"))
            );
            Fabric.with(context, new TwitterCore(authConfig));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
