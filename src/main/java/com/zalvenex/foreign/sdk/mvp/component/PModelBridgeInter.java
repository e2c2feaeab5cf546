/*
 * Callback contract taking the raw Response on success, plus failure, completion, start-with-URL
 * and per-item hooks.
 */
package com.zalvenex.foreign.sdk.mvp.component;

import retrofit2.Response;

public interface PModelBridgeInter<T> {
    void onSuccess(Response<T> response);


    void onFail(Throwable t, int code);

    void onCompleted();

    void doOnStart(String url);

    void doOnNext(T data);
}
