/*
 * Holds one application context for the kiss utilities to read. getApplicationContext returns null
 * until setContext has run.
 */
package com.zalvenex.foreign.sdk.tools.kiss;

import android.content.Context;

/**
 * The application context for the kiss utilities.
 */
public class KissTools {
    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return mContext;
    }
}
