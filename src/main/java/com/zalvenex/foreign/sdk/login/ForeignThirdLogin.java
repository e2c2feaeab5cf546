/*
 * Sets up Facebook, Twitter and Google sign-in through static state. Facebook sign-in fetches the
 * user's name, id and picture and hands them to a listener. Building an instance initializes the
 * Facebook SDK with the app context from GlobalData, registers a login callback on the shared
 * LoginManager, and starts Twitter through Fabric. goFacebookLoginLogin starts a login, and the
 * host forwards results through facebookResult. A successful login triggers a Graph "me" request
 * and then a picture request, which fills a User and passes it to FacebookSignListener. For
 * Google, initGoogleSDK must come before goGoogleLogin; results passed to googleSignInResult are
 * only logged.
 */
package com.zalvenex.foreign.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import io.fabric.sdk.android.Fabric;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ForeignThirdLogin {
    private static final String TAG = "ForeignThirdLogin";
    /**
     * Static, so building another instance through the public constructor replaces the manager
     * that facebookResult forwards to and registers one more callback on LoginManager.
     */
    private static CallbackManager callbackManager;
    private static ForeignThirdLogin single = null;

    /**
     * Builds the instance on the first call, which also runs the Facebook and Twitter setup in the
     * constructor.
     */
    public static ForeignThirdLogin getInstance() {
        if (single == null) {
            single = new ForeignThirdLogin();
        }
        return single;
    }

    public ForeignThirdLogin() {
        initFacebookSDK();
        initTwitterSDK(GlobalData.getInstance().getAppContext());
    }

    //1. 初始化facebook sdk----------------------------
    private void initFacebookSDK() {
        // sdkInitialize runs before the CallbackManager is created and before LoginManager is used
        // below.
        FacebookSdk.sdkInitialize(GlobalData.getInstance().getAppContext());
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // Starts the profile chain: the "me" request, then the picture request,
                        // then the listener.
                        obainFacebookInfo(loginResult.getAccessToken());

                        AccessToken token = loginResult.getAccessToken();
                        AccessToken current = AccessToken.getCurrentAccessToken();
                        Profile profile = Profile.getCurrentProfile();
                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG, "onCancel.....");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.e(TAG, "ERROR=" + e.getMessage());
                    }
                });
    }

    //2. facebook 登录==========================================================
    private void obainFacebookInfo(AccessToken currentAccessToken) {
        try {
            final AccessToken accessToken = currentAccessToken;
            final GraphRequest request = GraphRequest.newMeRequest(
                    accessToken, new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            if (null != object) {
                                String name = object.optString("name");
                                String id = object.optString("id");
                            }

                            // The User is filled from the response body. If "name" or "id" is
                            // missing, getString throws, the exception is printed, and the picture
                            // request still runs with whatever fields were set.
                            JSONObject jsonObject = response.getJSONObject();
                            if (null != jsonObject) {
                                User user = new User();
                                try {
                                    user.setUser_name(jsonObject.getString("name"));
                                    user.setUser_id(jsonObject.getString("id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                getFacebookUserPicture(accessToken, user.getUser_id(), user);
                            }
                        }
                    });
            request.executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getFacebookUserPicture(AccessToken currentAccessToken, String user_id, User user) {
        Bundle parameters = new Bundle();
        // redirect=false makes the Graph picture endpoint return JSON containing data.url instead
        // of redirecting to the image, which is why data.url is read below.
        parameters.putBoolean("redirect", false);
        parameters.putString("type", "normal");
        GraphRequest graphRequest = new GraphRequest(currentAccessToken, "/" + user_id + "/picture",
                parameters, HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        JSONObject jsonObject = response.getJSONObject();
                        try {
                            String avatar_url = URLEncoder.encode(jsonObject.getJSONObject("data").getString("url"), "UTF-8");
                            user.setAvatar(avatar_url);
                            mFacebookSignListener.FacebookLoginSuccess(user);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        graphRequest.executeAsync();
    }

    /**
     * An existing token is logged out first, so each call starts a new login that asks only for
     * public_profile.
     */
    public static void goFacebookLoginLogin(Activity target_ctx, AccessToken currentAccessToken) {
        if (null != currentAccessToken) {
            LoginManager.getInstance().logOut();
        }
        LoginManager.getInstance().logInWithReadPermissions(target_ctx, Arrays.asList("public_profile"));
    }

    /**
     * Must be called from the host's onActivityResult; before the first instance is built,
     * callbackManager is null and results are dropped.
     */
    public static void facebookResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data); 
        }
    }

    //3. 初始化twitter sdk-------------------------------
    public static void initTwitterSDK(Context ctx) {
        try {
            // The key and secret are read from resources on every call, and any lookup or setup
            // failure is printed and swallowed.
            TwitterAuthConfig authConfig = new TwitterAuthConfig(ctx.getResources().getString(IdentifierUtil.getStringId("robust_foreign_twitter_key")),
                    ctx.getResources().getString(IdentifierUtil.getStringId("robust_foreign_twitter_secret")));
            Fabric.with(ctx, new TwitterCore(authConfig));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //4. 初始化google sdk-------------------------------
    private static GoogleApiClient mGoogleApiClient;
    private static GoogleSignInOptions gso;
    /**
     * Request code for the Google sign-in activity; googleSignInResult handles only results
     * carrying this value.
     */
    public static final int RC_SIGN_IN = 10000;

    /**
     * The ID token is requested for the "server_client_id" string resource, and the account id is
     * requested as well.
     */
    public static void initGoogleSDK(FragmentActivity tm_ctx) {
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()        //加这个请求才能调用getId()拿到ID
                .requestIdToken(tm_ctx.getResources().getString(IdentifierUtil.getStringId("server_client_id"))) //加这个请求才能调用getIdToken()拿到Token
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(tm_ctx)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Needs mGoogleApiClient from initGoogleSDK, which is null until that method has run.
     */
    public static void goGoogleLogin(Activity target_ctx) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        target_ctx.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Results with any other request code are ignored.
     */
    public static void googleSignInResult(int requestCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    private static void handleSignInResult(GoogleSignInResult result) {
        // Both outcomes are only logged; nothing is returned or passed to a listener.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                String personName = acct.getDisplayName();
                String personId = acct.getId();
                Uri personPhoto = acct.getPhotoUrl();

                String info = "用户名：" + personName + "\n 用户头像：" + personPhoto + "\n 用户ID：" + personId;
                Logger.e(info);
            }
        } else {
            Logger.e("登录失败");
            Log.i("robin", "" + result.getStatus());
        }
    }

    /*--------------- 第三方登录回调------------------------*/
    private FacebookSignListener mFacebookSignListener;

    /**
     * Must be set before a Facebook picture request completes, because that completion is the only
     * place FacebookLoginSuccess is called.
     */
    public void setFacebookSignListener(FacebookSignListener facebookSignListener) {
        mFacebookSignListener = facebookSignListener;
    }


    public interface FacebookSignListener {
        public void FacebookLoginSuccess(User user);
    }

    private Button googleSignIn;
    private static TwitterLoginButton mTwitterLoginButton;

}
