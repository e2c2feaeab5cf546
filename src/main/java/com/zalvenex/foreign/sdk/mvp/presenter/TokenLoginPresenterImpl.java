/*
 * Signs the user back in with a cached auth token and shows who last logged in. loadData parses
 * the cached last-login record as JSON and gives the view its image URL, nickname and a formatted
 * date. authTokenLogin sends the cached token to the backend and, on success, stores the
 * serialized response through LoginProcessCenter before notifying the view. changeLogin stops the
 * view's timer and sends the user to the regular login.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.TokenLoginContract;
import com.zalvenex.foreign.sdk.mvp.model.TokenLoginModelImpl;
import com.zalvenex.foreign.sdk.tools.Constant;
import com.zalvenex.foreign.sdk.tools.MyEnum;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class TokenLoginPresenterImpl extends BasePresenter<TokenLoginModelImpl, TokenLoginContract.View> implements TokenLoginContract.Presenter {

    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void loadData() {

        try {
            String lastLogin = getModel().loadCacheData();
            // Missing keys yield empty strings; an empty or non-numeric loginTime makes
            // Long.valueOf throw, and like any parse error the view then receives nothing.
            JSONObject obj = new JSONObject(lastLogin);
            String imageUrl = obj.optString("imageUrl");
            String nickName = obj.optString("nickName");
            String loginTime = obj.optString("loginTime");
            // loginTime holds epoch milliseconds and is shown as a date only in the default time
            // zone, so 86400000 becomes 1970-01-02 under UTC.
            loginTime =  TimeUtils.millis2String(Long.valueOf(loginTime), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
            getView().onLoadedData(imageUrl, nickName, loginTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void authTokenLogin() {


        String service_id = "1";
        String auth_token = getModel().getCacheAuthToken();


        getModel().authTokenLogin(service_id, auth_token, new PModelBridge<AuthTokenLoginInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/nouserlogin");
            }

            @Override
            public void onSuccess(AuthTokenLoginInfo authTokenLoginInfo, int resultCode) {

                // The full response is serialized with Gson and registered with LoginProcessCenter
                // together with the activity before the view hears of success, and the current
                // login platform is then set to NONE.
                String loginData = new Gson().toJson(authTokenLoginInfo);
                LoginProcessCenter.getInstance().addLoginTemporary(loginData,getView().getActivity());
                getView().onLoginSuccess(authTokenLoginInfo);
                getView().loadDataSuccess(authTokenLoginInfo, "/nouserlogin", resultCode);
                Constant.mCurrentLoginPlatform = MyEnum.LoginPlaform.NONE;
            }

            @Override
            public void onFail(Throwable t, int resultCode) {
                getView().loadDataError(t, "/nouserlogin", resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/nouserlogin");
            }
        });

    }

    @Override
    public void changeLogin() {

        // The timer is stopped first so it is no longer running once the view moves to the login
        // screen.
        getView().cancelTimer();
        getView().jumpToLogin();

    }
}
