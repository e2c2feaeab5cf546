/*
 * Lets the owner of a WebView follow loading through a ChromeClientCallback passed to the
 * constructor.
 */
package com.zalvenex.foreign.sdk.uilib.webkit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's load progress to the callback.
 */
public class ChromeClientImpl extends WebChromeClient {
    private ChromeClientCallback callback;

    public ChromeClientImpl(ChromeClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The WebChromeClient behaviour runs before the callback is told.
        super.onProgressChanged(view, newProgress);
        // With a null callback, progress goes no further than the superclass.
        if (callback != null) {
            callback.onProgressChanged(view, newProgress);
        }
    }
}
