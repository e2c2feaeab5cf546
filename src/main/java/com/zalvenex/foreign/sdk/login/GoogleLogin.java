/*
 * Drives Google Sign-In for a FragmentActivity through a GoogleApiClient and reports the outcomes
 * to SDK listeners. Either the two-argument constructor or InitGoogleLogin (on the instance from
 * getInstance) must run first. Each one builds sign-in options that ask for an ID token for a
 * server client id read from a string resource, plus a client auto-managed by the activity. signIn
 * then opens the sign-in screen with requestCode, and handleSignInResult turns the returned
 * GoogleSignInResult into a User for the GoogleSignListener. signOut and loginOutGoogle sign out
 * and, once the Status arrives, send a code-0 "OnLogout" message to the LoginOutListener held by
 * GlobalData.
 */
package com.zalvenex.foreign.sdk.login;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.api.LoginOutListener;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.tools.Constant;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.MyEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLogin {


    /**
     * Passed to startActivityForResult, so the activity's result for the sign-in screen comes back
     * tagged with this value and the caller can match it.
     */
    public  int requestCode = 0x800;
    /**
     * Set by the constructor or InitGoogleLogin; signIn starts the sign-in intent from it, so it
     * stays null on an instance from the no-argument constructor until InitGoogleLogin runs.
     */
    private  FragmentActivity activity;
    /**
     * Null until one of the initializers builds it; signIn, signOut and loginOutGoogle all act
     * through it.
     */
    public  GoogleApiClient mGoogleApiClient = null;
    /**
     * Assigned only by the two-argument constructor; InitGoogleLogin builds its options in a local
     * variable of the same name and leaves this field unchanged.
     */
    public  GoogleSignInOptions gso = null;

    /**
     * Optional; when null, handleSignInResult still returns its text but notifies nobody.
     */
    private GoogleSignListener googleSignListener;

    /**
     * Created lazily by getInstance with the no-argument constructor, so it has no client until
     * InitGoogleLogin is called on it.
     */
    private static  GoogleLogin singleton = null;

    public GoogleLogin(){

    }


    /**
     * Builds options asking for email, account id, ID token and profile, then a client bound to
     * the activity.
     */
    public GoogleLogin(FragmentActivity fActivity, GoogleApiClient.OnConnectionFailedListener onConnectFailed) {

        activity = fActivity;
        listener = onConnectFailed;

        try {

            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestId()
                    .requestIdToken(fActivity.getResources().getString(IdentifierUtil.getStringId("robust_foreign_google_server_client_id")))
                    .requestProfile()
                    .build();

            // enableAutoManage makes the client connect and disconnect with the activity's
            // lifecycle and send connection failures to onConnectFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(fActivity)
                    .enableAutoManage(activity, onConnectFailed)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

        } catch (Exception e) {
            // Any exception is only printed, and fields not yet assigned stay null.
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared instance; InitGoogleLogin must be called on it before signIn can work.
     */
    public static GoogleLogin getInstance() {
        if (singleton == null) {
            singleton = new GoogleLogin();
        }
        return singleton;
    }

    /**
     * Unlike the constructor, asks for an extra scope, the ID token and email but not id or
     * profile, and does not store onConnectFailed in listener.
     */
    public void InitGoogleLogin(FragmentActivity fActivity, GoogleApiClient.OnConnectionFailedListener onConnectFailed) {

        activity = fActivity;
        try {

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                    .requestIdToken(fActivity.getString(IdentifierUtil.getStringId("robust_foreign_google_server_client_id")))
                    .requestEmail()
                    .build();

            // The client is built on the application context from GlobalData, while
            // auto-management still follows fActivity.
            mGoogleApiClient = new GoogleApiClient.Builder(GlobalData.getInstance().getAppContext())
                    .enableAutoManage(fActivity, onConnectFailed)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 谷歌账号登录
     */

    public void signIn() {

        try {
            // The sign-in result is delivered to the activity's onActivityResult with requestCode;
            // any exception here, including from an unbuilt client, is only printed.
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            activity.startActivityForResult(signInIntent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Skips everything when no client exists; otherwise reports logout with code 0 once any Status
     * arrives, whether or not the sign-out succeeded.
     */
    public void signOut() {
        try {
            if (mGoogleApiClient != null) {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        Log.e("GoogleLogin_signOut", "setResultCallback");
                        LoginOutCallBack();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 谷歌账号第三方注销
     */
    public void loginOutGoogle() {
        try {
            // Same callback path as signOut; the Status is only logged, so a failed sign-out still
            // reports code 0.
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    Log.e("GoogleSig.signOut", "status===" + status);
                    LoginOutCallBack();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the fixed payload {"code":0} and routes it as "OnLogout".
     */
    private void LoginOutCallBack(){
        JSONObject json_obj = new JSONObject();
        try {
            json_obj.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = json_obj.toString();
        CallBackSDKUnityMsg("OnLogout", json);
    }

    /**
     * Dispatches on FuncName, ignoring case. "OnLogin" is forwarded to CompatibleApi and also
     * parsed by Gson into a CompatibleJLEntity for compatibleLogin. "OnLogout" is wrapped for the
     * GlobalData listener, and other names are dropped. For logout the listener gets onLoginOut(0,
     * {"compatibleExtra":{"FuncName":"OnLogout","json":{"code":0}}}).
     */
    private void CallBackSDKUnityMsg(String FuncName,String json){
        try {
            if ("OnLogin".equalsIgnoreCase(FuncName)) {
                CompatibleApi.getInstance().CallBackSDKUnityMsg(FuncName, json);
                try {
                    CompatibleJLEntity entity = new Gson().fromJson(json, CompatibleJLEntity.class);
                    CompatibleApi.getInstance().getCompatibleJLNet().compatibleLogin(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if ("OnLogout".equalsIgnoreCase(FuncName)) {
                        LoginOutListener loginOutListener = GlobalData.getInstance().getLoginOutListener();
                        if (null != loginOutListener) {
                            JSONObject callbackObj = new JSONObject();
                            JSONObject compatibleExtra = new JSONObject();
                            compatibleExtra.put("FuncName", FuncName);
                            compatibleExtra.put("json", new JSONObject(json));
                            callbackObj.put("compatibleExtra", compatibleExtra);
                            loginOutListener.onLoginOut(0, callbackObj);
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


    /**
     * handleSignInResult calls googleLoginSuccess or googleLoginFail.
     */
    public interface GoogleSignListener{

        public void googleLoginSuccess(User user);

        public void googleLoginFail();

        public void googleLogoutSuccess();

        public void googleLogoutFail();

    }

    /**
     * Stored only by the two-argument constructor.
     */
    public GoogleApiClient.OnConnectionFailedListener listener;

    /**
     * 登录返回
     *
     * @param result
     */
    public String handleSignInResult(GoogleSignInResult result) {
        String res = "";
        if (result.isSuccess()) {
// 登录成功
            GoogleSignInAccount acct = result.getSignInAccount();
            String name = acct.getDisplayName();
            String email = acct.getEmail();
            String token = acct.getIdToken();
            // Concatenating with "" turns a missing photo URL into the text "null" instead of a
            // null string.
            String image = acct.getPhotoUrl() + "";
            String id = acct.getId();
            String GrantedScopes = acct.getGrantedScopes() + "";

            // Readable summary of the account; the failure branch returns "-1" instead.
            res = "登录成功" + "用户名为：" + name + "  邮箱为：" + email + " token为：" + token + " 头像地址为：" + image + " Id为：" + id + " GrantedScopes为：" + GrantedScopes;
            User user = new User();
            user.setUser_name(name);
            user.setUser_id(id);
            user.setAvatar(image);

            if (googleSignListener != null) {
                googleSignListener.googleLoginSuccess(user);
            }

            // Records Google as the current login platform, only on a successful result.
            Constant.mCurrentLoginPlatform= MyEnum.LoginPlaform.GOOGLE;

        } else {
// 登录失败
            res = "-1";

            if (googleSignListener != null) {
                googleSignListener.googleLoginFail();
            }

        }
        return res;
    }

    public void setGoogleSignListener(GoogleSignListener googleSignListener) {
        this.googleSignListener = googleSignListener;
    }

    /**
     * Does nothing unless the client exists and is connected; otherwise releases the auto-manage
     * binding for the given activity, then disconnects.
     */
    public void stop(FragmentActivity activity){
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(activity);
            mGoogleApiClient.disconnect();
        }
    }
}
