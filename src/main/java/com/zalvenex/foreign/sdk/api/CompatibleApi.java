/*
 * Routes third-party sign-in for Google, Facebook and Twitter through one shared instance that
 * delegates to CompatibleLogin. Callers pass an Activity to init, give Google its FragmentActivity
 * through setGoogleLoginParams, then choose a platform with setLoginPlatform and call startLogin.
 * startLogin runs that platform's init at most once before LoginIn, and results from launched
 * activities must be passed back through onActivityResult. Messages meant for Unity are stored as
 * JSON for later reading through getUnityLoginData.
 */
package com.zalvenex.foreign.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvenex.foreign.sdk.login.CompatibleJLNet;
import com.zalvenex.foreign.sdk.login.CompatibleLogin;

import org.json.JSONObject;

public class CompatibleApi {

    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static CompatibleApi instance;

    /**
     * Set by init and used by every CompatibleLogin.GetInstance call except loginOut, so init must
     * come before startLogin or onActivityResult.
     */
    private Activity activity;
    private FragmentActivity googleFragmentActivity;

    /**
     * These stay true once set, so each platform's init runs at most once per process.
     */
    private boolean googleIsInit = false;
    private boolean facebookIsInit = false;
    private boolean twitterIsInit = false;

    private CompatibleApi() {
    }

    public static CompatibleApi getInstance() {
        if (instance == null) {
            instance = new CompatibleApi();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    //兼容登陆
    private String loginPlatform;
    private JSONObject unityLoginData;
    private CompatibleJLNet compatibleJLNet = new CompatibleJLNet();

    /**
     * False while no platform has been set or after an empty or null name is set.
     */
    public boolean isCompatibleApi() {
        return !TextUtils.isEmpty(loginPlatform);
    }

    public void setGoogleLoginParams(FragmentActivity factivity) {
        Log.e("CompatibleAPi", "setGoogleLoginParams");
        this.googleFragmentActivity = factivity;
    }

    /**
     * Uses the FragmentActivity from setGoogleLoginParams, so that call must come first. A
     * connection failure is only logged. The flag is set after InitGoogleLogin returns, so if that
     * call throws, the next startLogin tries again.
     */
    public void setGoogleLoginInit() {
        if (!this.googleIsInit) {
            Log.e("CompatibleAPi", "setGoogleLoginInit");
            CompatibleLogin.GetInstance(this.activity).InitGoogleLogin(this.googleFragmentActivity, new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    Log.e(CompatibleApi.class.getSimpleName(), "onConnectionFailed:" + connectionResult.getErrorMessage());
                }
            });

            this.googleIsInit = true;
        }
    }

    public void setFacebookInit() {
        if (!this.facebookIsInit) {
            CompatibleLogin.GetInstance(this.activity).InitFaceBookLogin();
            this.facebookIsInit = true;
        }
    }

    public void setTwitterInit() {
        if (!this.twitterIsInit) {
            CompatibleLogin.GetInstance(this.activity).InitTwitterLogin();
            this.twitterIsInit = true;
        }
    }

    public void setLoginPlatform(String loginPlatform) {
        this.loginPlatform = loginPlatform;
    }

    /**
     * Matching ignores case, so "google" and "GOOGLE" both select Google. Any other value,
     * including null, does nothing.
     */
    public void startLogin() {
        if ("Google".equalsIgnoreCase(this.loginPlatform)) {
            this.setGoogleLoginInit();
            CompatibleLogin.GetInstance(this.activity).LoginIn(CompatibleLogin.LoginPlaform.GOOGLE);
        } else if ("Facebook".equalsIgnoreCase(this.loginPlatform)) {
            this.setFacebookInit();
            CompatibleLogin.GetInstance(this.activity).LoginIn(CompatibleLogin.LoginPlaform.FACEBOOK);
        } else if ("Twitter".equalsIgnoreCase(this.loginPlatform)) {
            this.setTwitterInit();
            CompatibleLogin.GetInstance(this.activity).LoginIn(CompatibleLogin.LoginPlaform.TWITTER);
        }
    }

    /**
     * Uses the FragmentActivity passed in rather than the one stored by init.
     */
    protected void loginOut(FragmentActivity activity) {
        CompatibleLogin.GetInstance(activity).LoginOut(activity);
    }

    /**
     * Each call replaces the previous data. For FuncName "f" and json "{\"uid\":1}" the result is
     * {"FuncName":"f","json":{"uid":1}}. If json is not a JSON object, the error is printed and
     * the stored object holds only FuncName.
     */
    public void CallBackSDKUnityMsg(String FuncName, String json) {
        try {
            unityLoginData = new JSONObject();
            unityLoginData.put("FuncName", FuncName);
            unityLoginData.put("json", new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getUnityLoginData() {
        return unityLoginData;
    }

    public CompatibleJLNet getCompatibleJLNet() {
        return this.compatibleJLNet;
    }

    public String getLoginPlatform() {
        return this.loginPlatform;
    }

    /**
     * Forwards the result so the platform sign-in flow started by startLogin can finish.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        CompatibleLogin.GetInstance(this.activity).OnActivityResult(requestCode, resultCode, data);
    }
}
