/*
 * Logs out of whichever platform Constant.mCurrentLoginPlatform names, then reports the result to
 * the registered logout listener and closes itself. For Google, onCreate first builds a sign-in
 * client so that signOut can use it; the other platforms need no client. Two seconds after
 * creation a Handler task picks the branch. Google signs out asynchronously and reports from the
 * result callback, Facebook logs out through LoginManager and reports at once, and Twitter and
 * NONE only report. Reporting clears the stored login data and passes a code-0 JSON payload
 * through CallBackSDKUnityMsg, which wraps it for the listener.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.api.LoginOutListener;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.login.CompatibleJLEntity;
import com.zalvenex.foreign.sdk.tools.Constant;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.MyEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginOutActivity extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = GoogleLoginOutActivity.class.getSimpleName();
    private GoogleSignInOptions gso;
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is built only for Google, so mGoogleApiClient stays null for every other
        // platform.
        if (Constant.mCurrentLoginPlatform == MyEnum.LoginPlaform.GOOGLE) {
            initGoogleSDK();
        }
        try {
            // The Handler is created on the thread running onCreate, so the logout branch runs on
            // that thread's looper 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (Constant.mCurrentLoginPlatform) {
                        case GOOGLE:
                            signOut();
                            Log.e(TAG,"google已经登出");
                            break;
                        case FACEBOOK:
                            LoginManager.getInstance().logOut();
                            LoginOutCallBack();
                            Log.e(TAG,"FACEBOOK已经登出");
                            break;
                        case TWITTER:
                            LoginOutCallBack();
                            Log.e(TAG,"TWITTER已经登出");
                            break;
                        case NONE:
                            LoginOutCallBack();
                            Log.e(TAG,"其他登录已经登出");
                            break;
                        // Any other enum value falls through without reporting, so no listener is
                        // notified and the activity is not finished.
                        default:
                            break;

                    }
                }
            }, 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initGoogleSDK() {
        try {
            //配置Google登入
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestId()
                    .requestIdToken(getResources().getString(IdentifierUtil.getStringId("robust_foreign_google_server_client_id")))
                    .requestProfile()
                    .build();
            // enableAutoManage ties the client's connection to this activity's lifecycle and sends
            // connection failures to onConnectionFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)//GoogleSign
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void signOut() {
        try {
            // Acts only when initGoogleSDK produced a client; without one nothing is reported.
            if (mGoogleApiClient != null) {
                // The report waits for the sign-out result but does not inspect its status, so any
                // result leads to LoginOutCallBack.
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        LoginOutCallBack();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoginOutCallBack() {
        // Every platform's logout ends the stored login before it is reported.
        UsersData.getInstance().clearLoginData();
        JSONObject json_obj = new JSONObject();
        try {
            // The payload is {"code":0} for every platform.
            json_obj.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = json_obj.toString();
        CallBackSDKUnityMsg("OnLogout", json);
    }

    private void CallBackSDKUnityMsg(String FuncName, String json) {
        try {

            // Names are compared ignoring case. "OnLogin" goes straight to CompatibleApi and is
            // also parsed into a CompatibleJLEntity for compatibleLogin, with parse failures
            // printed and ignored.
            if ("OnLogin".equalsIgnoreCase(FuncName)) {
                CompatibleApi.getInstance().CallBackSDKUnityMsg(FuncName, json);

                try {
                    CompatibleJLEntity compatibleJLEntity = new Gson().fromJson(json, CompatibleJLEntity.class);
                    CompatibleApi.getInstance().getCompatibleJLNet().compatibleLogin(compatibleJLEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // For OnLogout with {"code":0}, the listener receives code 0 and
                    // {"compatibleExtra":{"FuncName":"OnLogout","json":{"code":0}}}.
                    if ("OnLogout".equalsIgnoreCase(FuncName)) {
                        //登出监听
                        LoginOutListener loginOutListener = GlobalData.getInstance().getLoginOutListener();
                        if (null != loginOutListener) {
                            JSONObject logoutResultSuccess = new JSONObject();
                            JSONObject data = new JSONObject();
                            data.put("FuncName", FuncName);
                            data.put("json", new JSONObject(json));
                            logoutResultSuccess.put("compatibleExtra", data);
                            loginOutListener.onLoginOut(0, logoutResultSuccess);
                            // The activity finishes only after a listener was notified; with no
                            // listener registered it stays open.
                            finish();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logs the failure message; no logout report is sent from here.
        Log.e(TAG, "Exception>>>>>>>" + connectionResult.getErrorMessage());
    }
}
