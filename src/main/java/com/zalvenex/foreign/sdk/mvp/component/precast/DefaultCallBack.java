/*
 * Adapts a Retrofit Callback to a WrapPModelBrige: every HTTP response, whatever its status code,
 * goes to onSuccess, while transport or conversion failures go to onFail and the log.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

import android.util.Log;

import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DefaultCallBack<T> implements Callback<T> {
    private static final String TAG = DefaultCallBack.class.getSimpleName();
    private WrapPModelBrige<T> mInject;

    public DefaultCallBack(WrapPModelBrige<T> inject) {
        this.mInject = inject;
    }

    /**
     * Returns this so the bridge can be swapped while chaining into enqueue; the raw parameter
     * type skips the generic check.
     */
    public Callback<T> setInject(WrapPModelBrige inject) {
        mInject = inject;
        return this;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (mInject == null) {
            throw new IllegalStateException("请先调用DefaultCallBack.setInject(WrapPModelBrige)设置Brige");
        }
        mInject.onSuccess(response);
    }


    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A null bridge here only gets its exception printed, unlike onResponse, which throws, so
        // the logging below still runs.
        try {
            mInject.onFail(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Log.e(TAG, t.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
