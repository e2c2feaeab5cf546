package com.zalvenex.foreign.sdk.uilib.webkit;

import android.webkit.WebViewClient;

/**
 * Setting a WebViewClient keeps the links the page follows inside the WebView instead of handing
 * them to a browser.
 */
public class WebViewClientImpl extends WebViewClient {
}
