/*
 * Declares the quick-login roles. The model reads cached data and the cached auth token
 * synchronously as strings. It sends authTokenLogin with a serviceId and returns
 * AuthTokenLoginInfo through a PModelBridge. The view shows avatar, nickname and login time, and
 * offers cancelTimer and jumpToLogin.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

/**
 * Quick re-login with the saved auth_token.
 */
public interface TokenLoginContract {
    interface View extends IBaseView<Object>, UIBaseView {
        Activity getActivity();

        /**
         * All three values arrive as strings, the login time included.
         */
        void onLoadedData(String avatorUrl, String nickname, String logintime);

        void onLoginSuccess(AuthTokenLoginInfo authTokenLoginInfo);

        void cancelTimer();

        void jumpToLogin();
    }

    interface Presenter {
        void loadData();

        void authTokenLogin();

        void changeLogin();
    }

    interface Model extends IBaseModel {
        String loadCacheData();

        String getCacheAuthToken();

        void authTokenLogin(String serviceId, String authToken, PModelBridge<AuthTokenLoginInfo> bridge);
    }
}
