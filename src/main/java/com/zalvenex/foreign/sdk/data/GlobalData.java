/*
 * Process-wide holder for SDK state: the application context, init parameters, login, pay and
 * logout callbacks, and lazily built key-value stores. setAppContext must run before init and
 * before the first getKvPreference or getKvDataBase call, since all three read appContext. init
 * gives the session a fresh lifeId and parses the Bundle into RobustInitParams. It then
 * initializes analytics and the Twitter and Facebook logins, in that order.
 */
package com.zalvenex.foreign.sdk.data;

import android.content.Context;
import android.os.Bundle;

import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.api.LoginCallback;
import com.zalvenex.foreign.sdk.api.LoginOutListener;
import com.zalvenex.foreign.sdk.api.PayCallback;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsDB;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsHelper;
import com.zalvenex.foreign.sdk.foreign.login.FacebookLogin;
import com.zalvenex.foreign.sdk.foreign.login.TwitterLogin;
import com.zalvenex.foreign.sdk.tools.kiss.data.KVDataBase;
import com.zalvenex.foreign.sdk.tools.kiss.data.KVPreference;

import java.util.UUID;

public class GlobalData {

    private     RobustInitParams initParams;
    private     Context appContext;
    private static GlobalData data;
    private KVPreference kvPreference;
    private KVDataBase kvDataBase;
    private LoginCallback  loginCallback;
    private PayCallback payCallback;
    private LoginOutListener loginOutListener;
    /**
     * Returned by getLifeId until init first runs; each init call replaces it with a new random
     * UUID.
     */
    private static String lifeId = "00-00";
    private GlobalData (){

    }

    public LoginOutListener getLoginOutListener() {
        return loginOutListener;
    }

    public void setLoginOutListener(LoginOutListener loginOutListener) {
        this.loginOutListener = loginOutListener;
    }

    public static GlobalData getInstance(){
        if (data==null){
            data = new GlobalData();
        }
            return data;
    }

    public void setAppContext(Context context){
        // Stores the application context rather than the one passed in, so an Activity passed here
        // is not held.
        this.appContext = context.getApplicationContext();
    }

    public Context getAppContext(){
        return this.appContext;
    }

    public void init(Bundle initParams){
        lifeId = UUID.randomUUID().toString();
        // Throws IllegalStateException when the Bundle is null, before any of the SDK
        // initialization below runs.
        this.initParams = new RobustInitParams(initParams);
        Context context = getAppContext();
        AnalyticsDB.getInstance();
        AnalyticsDB.init(context);
        AnalyticsHelper.getInstance().reAnalytics();
        TwitterLogin.getInstance();
        TwitterLogin.initTwitterSDK(getAppContext());
        FacebookLogin.getInstance();
        FacebookLogin.initFacebookSDK();
    }

    public KVPreference getKvPreference(){
        if (kvPreference==null){
            // Built once, so whatever appContext holds at the first call is the context used from
            // then on.
            kvPreference = new KVPreference(appContext);
        }
        return kvPreference;
    }

    public KVDataBase getKvDataBase() {
        if (kvDataBase==null){
            kvDataBase = new KVDataBase(appContext);
        }
        return kvDataBase;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }
    public void setLoginCallback(LoginCallback callback){
        loginCallback = callback;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }
    public void setPayCallback(PayCallback callback){
        payCallback = callback;
    }


    public boolean isLogined(){
        boolean isLogined = false;
        try {
            UsersData data = UsersData.getInstance();
            Users user = data.getUsers();
            // Logged in means UsersData currently holds a Users object; any exception reports
            // false.
            isLogined =  user != null;
        }catch (Exception e){
            e.printStackTrace();
        }
        return isLogined;
    }

    public static String getLifeId(){
        return lifeId;
    }
    public RobustInitParams getInitParams() {
        return initParams;
    }

    /**
     * An inner, non-static class, so constructing it needs a GlobalData instance. It reads the
     * "ckey" string from the init Bundle, and cKey stays null when that key is absent.
     */
    public class RobustInitParams implements FRobustApi.InitParamsKey{
        private final String cKey;

        public RobustInitParams(Bundle initParams){
            if(initParams == null){
                throw new IllegalStateException("initParams为空，请检查是否正确传入initParams,初始化方法为：RobustApi.init(Context context, Bundle initParams)");
            }
            cKey = initParams.getString("ckey");
        }

        public String getCKey() {
            return cKey;
        }
    }
}
