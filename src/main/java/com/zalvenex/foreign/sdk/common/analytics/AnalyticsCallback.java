/*
 * Receives the outcome of an analytics request: an IO failure, the HTTP response, or the final url
 * and body.
 */
package com.zalvenex.foreign.sdk.common.analytics;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback for Analytics.
 */

public interface AnalyticsCallback {

    void onFailure(Request request, IOException e);

    void onResponse(Response response);

    void onComplete(String url, String body);

}
