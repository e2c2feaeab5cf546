/*
 * Receives a WebView page's load progress, from 0 to 100.
 */
package com.zalvenex.foreign.sdk.uilib.webkit;

import android.webkit.WebView;

public interface ChromeClientCallback {
    void onProgressChanged(WebView view, int newProgress);
}
