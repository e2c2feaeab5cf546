package com.zalvenex.foreign.sdk.common.analytics;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs AnalyticsReport's callbacks on the main thread.
 */
public class ResponseDelivery {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
