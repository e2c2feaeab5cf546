// Stand-in for Play services' GoogleApiClient: holds the options of the APIs it was built with.
// A client built with enableAutoManage counts as connected until disconnect(); nothing in the
// stand-in fails to connect, so OnConnectionFailedListener is never called.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Map<Api<?>, Object> mApiOptions;
    private FragmentActivity mAutoManageActivity;
    private boolean mConnected;

    private GoogleApiClient(Builder builder) {
        this.mApiOptions = new HashMap<>(builder.mApiOptions);
        this.mAutoManageActivity = builder.mAutoManageActivity;
        this.mConnected = builder.mAutoManageActivity != null;
    }

    /** The options the client was built with for that API, or null if it was not added. */
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api) {
        return (O) mApiOptions.get(api);
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void stopAutoManage(FragmentActivity activity) {
        if (mAutoManageActivity == activity) {
            mAutoManageActivity = null;
        }
    }

    public void disconnect() {
        mConnected = false;
    }

    public static final class Builder {
        private final Map<Api<?>, Object> mApiOptions = new HashMap<>();
        private FragmentActivity mAutoManageActivity;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.mAutoManageActivity = activity;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            mApiOptions.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
