/*
 * Builds a form body from the params and posts it through one OkHttp client with fixed timeouts. A
 * null map sends an empty form, and a null value is sent as an empty string. enqueue returns at
 * once, and OkHttp's callbacks run on its own worker thread. Both success and failure then pass
 * through deliver. setDelivery should be called before posting; until it is, callbacks run on the
 * OkHttp thread.
 */
package com.zalvenex.foreign.sdk.common.analytics;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts analytics as a form, off the calling thread. The outcome reaches the AnalyticsCallback
 * through the delivery (the main thread) when one is set: onFailure when the post fails or the
 * server answers with an error status, otherwise onResponse and then onComplete with the body.
 */
public class AnalyticsReport {
    /**
     * In seconds, used for connect, read and write separately. A stalled post ends in onFailure
     * after 15 seconds of no progress.
     */
    private static final int TIMEOUT = 15;
    /**
     * One client per AnalyticsReport, so all its posts share one connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            .build();
    private ResponseDelivery delivery;

    public void setDelivery(ResponseDelivery delivery) {
        this.delivery = delivery;
    }

    public void requestEnqueueByPost(final String url, Map<String, String> params, final AnalyticsCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // FormBody.Builder.add rejects a null value, so nulls are replaced with "".
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // A malformed url makes Request.Builder.url throw here, on the caller's thread, before
        // anything is enqueued.
        final Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, request, e);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                final String body;
                try {
                    // The body is read into a string in full and the response is closed in
                    // finally. The Response later passed to callback.onResponse is therefore
                    // already closed: its code and headers can be used, but its body cannot be
                    // read again. The body is passed to onComplete instead.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverFailure(callback, request, e);
                    return;
                } finally {
                    response.close();
                }
                // Any status outside 200–299 becomes a failure such as "HTTP 404", and the body
                // already read is discarded.
                if (!response.isSuccessful()) {
                    deliverFailure(callback, request, new IOException("HTTP " + response.code()));
                    return;
                }
                // onResponse and onComplete run inside one Runnable, so they always run back to
                // back on the same thread.
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(response);
                            callback.onComplete(url, body);
                        }
                    }
                });
            }
        });
    }

    /**
     * The null check sits inside the Runnable, so callers may pass a null callback and the post
     * still happens.
     */
    private void deliverFailure(final AnalyticsCallback callback, final Request request, final IOException e) {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(request, e);
                }
            }
        });
    }

    /**
     * With no delivery set, the Runnable runs at once on the calling thread, which here is
     * OkHttp's worker thread.
     */
    private void deliver(Runnable runnable) {
        if (delivery != null) {
            delivery.post(runnable);
        } else {
            runnable.run();
        }
    }
}
