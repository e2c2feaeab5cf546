/*
 * Runs sign-in and sign-out through Google, Facebook and Twitter, and sends each outcome to the
 * SDK as JSON. One lazily built instance holds the first Activity it was given, and its
 * constructor loads the Google client id and the Twitter key and secret from string resources into
 * static fields. Each platform's Init method creates the client that LoginIn later uses, so it
 * must run first. The host Activity must pass its results to OnActivityResult, which routes them
 * by request code to the Facebook callback manager, the Twitter client or the Google result
 * handler. A successful login records the platform and token and sends an "OnLogin" JSON through
 * CallBackSDKUnityMsg; LoginOut waits 2000 ms, signs out of the recorded platform and reports
 * "OnLogout" to the registered LoginOutListener.
 */
package com.zalvenex.foreign.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.api.LoginOutListener;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录功能管理类
 *
 */
public class CompatibleLogin {
    private static final String TAG = CompatibleLogin.class.getSimpleName();
    /**
     * Request code for the Google sign-in activity; OnActivityResult uses the same value to
     * recognize that result.
     */
    private static final int RC_SIGN_IN = 9001;  //Google Auth请求参数

    /**
     * Set once by GetInstance and never replaced, so the Activity given on the first call stays in
     * mActivity for the life of the process.
     */
    private static CompatibleLogin mInstance=null;
    private Activity mActivity;

    /**google登录mGoogleApiClient实例*/
    private GoogleApiClient mGoogleApiClient;

    /**第三方平台参数，从资源中读取 默认为空*/
    private static String Google_Auth_ID="";
    /**
     * Static, so each value is read from resources at most once per process, while it is still
     * empty; InitTwitterLogin builds its auth config from the key and the secret.
     */
    private static String TWITTER_KEY="";
    private static String TWITTER_SECRET="";

    /**当前的session key*/
    private String mSessionKey;

    /**用于判断是哪个平台告诉我们登录成功了*/
    private LoginPlaform mCurrentLoginPlatform;

    /**分享内容实例*/
    private ShareDialog shareDialog;
    /**
     * 支持的第三方登录平台
     */
    public enum LoginPlaform {
        NONE,                  //空：平台未登录
        GOOGLE,               //google
        FACEBOOK, 	           //facebook
        TWITTER
    }

    /**
     * The context argument matters only on the first call, when the instance is built; later calls
     * return that instance and ignore the argument.
     */
    public static CompatibleLogin GetInstance(Activity context){
        if(mInstance==null)
        {
            Log.e("CompatibleLogin", "GetInstance");
            mInstance = new CompatibleLogin(context);
        }
        return  mInstance;
    }

    // 禁止外部 new 实例化
    private CompatibleLogin(Activity context) {
        // Used for toasts, for starting sign-in activities and as the context for the Google and
        // Twitter clients.
        mActivity = context;
        mCurrentLoginPlatform=LoginPlaform.NONE;
        // One try covers all three lookups, so an exception from one is printed and skips the
        // lookups after it, leaving those values empty.
        try {
             /**初始化Google参数*/
            if(TextUtils.isEmpty(Google_Auth_ID)) {

                Log.e("CompatibleLogin", "CompatibleLogin");
                // Becomes the server client id passed to requestIdToken in InitGoogleLogin.
                Google_Auth_ID = context.getResources().getString(IdentifierUtil.getStringId("robust_foreign_google_server_client_id"));
            }
            /**初始化Twitter参数*/
            if(TextUtils.isEmpty(TWITTER_KEY)) {
                TWITTER_KEY = context.getResources().getString(IdentifierUtil.getStringId("robust_foreign_twitter_key"));
            }
            if(TextUtils.isEmpty(TWITTER_SECRET)) {
                TWITTER_SECRET = context.getResources().getString(IdentifierUtil.getStringId("robust_foreign_twitter_secret"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void InitAll()
    {
    }

    /**
     * twitter
     * 1. initialize the SDK*/
    public void InitTwitterLogin()
    {
        try {
            // twitterAuthClient is created only here, so it stays null until this succeeds, and
            // LoginWithTwitter and the Twitter branch of OnActivityResult use it.
            TwitterAuthConfig authConfig =  new TwitterAuthConfig(TWITTER_KEY,TWITTER_SECRET);
            Fabric.with(mActivity, new TwitterCore(authConfig));
            twitterAuthClient = new TwitterAuthClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
     }

    /**facebook*/

    private CallbackManager callbackManager;

    /**
     * A single callbackManager serves both the share dialog and the login callback. This must run
     * before LoginIn(FACEBOOK) or ShareFaceBook, and before results arrive, because
     * OnActivityResult passes Facebook request codes on only when callbackManager is non-null.
     */
    public void InitFaceBookLogin()
    {
        /**初始化FaceBook 登录平台*/

        /**3. Create a callbackManager to handle the login responses.*/
        callbackManager = CallbackManager.Factory.create();

        /**Create Facebook share callback*/
        shareDialog = new ShareDialog(mActivity);
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        try {
                            Logger.e(result.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        Logger.e("share canceled");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                        Logger.e( "share error:" + error.toString());
                    }
                });

        /** Facebook login callback registration */
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        try {
                             // On success the platform is set to FACEBOOK first, so a later
                             // LoginOut takes the Facebook branch even if building the JSON fails.
                             Toast.makeText(mActivity, "facebook_account_oauth_Success", Toast.LENGTH_SHORT).show();
                            Logger.e("token received");

                            mCurrentLoginPlatform=LoginPlaform.FACEBOOK;

                            /**构造回调到Unity的JSON 数据给SDK CallBackSDKUnityMsg（）回调进行接管**/
                            JSONObject json_obj = new JSONObject();
                            // The inner try lets a failed put fall through with a partly filled
                            // JSON, which is still sent as "OnLogin".
                            try {
                                // mSessionKey holds the Facebook access token string, which is
                                // also sent as "token".
                                mSessionKey=loginResult.getAccessToken().getToken();
                                Logger.e("getIdToken");
                                json_obj.put("code", 0);
                                json_obj.put("platform", "bmandroid");
                                json_obj.put("user_id", loginResult.getAccessToken().getUserId());
                                json_obj.put("token", mSessionKey);
                                json_obj.put("account_type", "facebook");
                                // No profile request is made on this path, so the nickname is the
                                // fixed text "default" and the avatar is empty.
                                json_obj.put("nick_name", "default");
                                json_obj.put("avatar_url", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Logger.e("FaceBookLogin:" + json_obj.optString("user_id"));
                            CallBackSDKUnityMsg("OnLogin",json_obj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(mActivity, "facebook_account_oauth_Cancel", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, "facebook_account_oauth_Error", Toast.LENGTH_SHORT).show();
                        Logger.e("e: "+ e);
                    }
                });
     }

    /**google*/
    /**4.Create a enableAutoManage mGoogleApiClient to handle Google Login responses.*/
    public void InitGoogleLogin(FragmentActivity fActivity, GoogleApiClient.OnConnectionFailedListener onConnectFailed)
    {
        try {
            Log.e("CompatibleLogin","INitGoogleLogin@@@@");
            // Requests the drive.appdata scope, an ID token for Google_Auth_ID and the email
            // address; handleGoogleSignInResult reads the token, id and display name from the
            // account.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                    .requestIdToken(Google_Auth_ID)
                    .requestEmail()
                    .build();
            // enableAutoManage ties the client's connection to fActivity's lifecycle and sends
            // connection failures to onConnectFailed. The client itself is built on mActivity.
            mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                    .enableAutoManage(fActivity /* FragmentActivity */, onConnectFailed)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   /*=================Call this method to Login=============*/

    /**
     *
     * twitter 登录结束回调
     * */
    private TwitterAuthClient twitterAuthClient;
    /**
     * authorize opens the Twitter sign-in. Its result reaches this callback only after
     * OnActivityResult hands request code 140 to twitterAuthClient.
     */
    private void LoginWithTwitter() {

         twitterAuthClient.authorize(mActivity, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                    @Override
                    public void success(com.twitter.sdk.android.core.Result<TwitterSession> result) {

                        try {
                            Logger.e("Twitter login success:" + result) ;
                            // String.valueOf and "" + always give non-null strings, so the null
                            // check below passes whenever these lines complete.
                            String authToken = String.valueOf(result.data.getAuthToken());
                            String userId = "" + result.data.getUserId();
                            String nick_name = result.data.getUserName();

                            if (null != authToken && null != userId) {
                                // Recorded only inside the check, so a throw above leaves the
                                // previous platform in place and sends no "OnLogin".
                                mCurrentLoginPlatform = LoginPlaform.TWITTER;
                                /**Json数据回调给SDK CallBackSDKUnityMsg（）回调进行接管**/
                                JSONObject json_obj = new JSONObject();
                                try {
                                    mSessionKey = authToken;
                                    Logger.e("getIdToken");
                                    json_obj.put("code", 0);
                                    json_obj.put("platform", "bmandroid");
                                    json_obj.put("user_id", userId);
                                    json_obj.put("token", mSessionKey);
                                    json_obj.put("account_type", "twitter");
                                    json_obj.put("nick_name", nick_name);
                                    json_obj.put("avatar_url", "");
                                } catch (Exception e) {
                                   e.printStackTrace();
                                }
                                Logger.e("TwitterLogin:" + json_obj.optString("user_id"));
                                CallBackSDKUnityMsg("OnLogin",json_obj.toString());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        Toast.makeText(mActivity, "login fail", Toast.LENGTH_SHORT).show();
                        exception.printStackTrace();
                    }
                });
    }
    /**
     *
     *google 平台进行登录*/
    private void LoginWithGoogle()
    {
       // Needs mGoogleApiClient from InitGoogleLogin. The result comes back only if the host
       // Activity forwards onActivityResult to OnActivityResult, where RC_SIGN_IN selects
       // handleGoogleSignInResult.
       try {
           Intent signInIntent=Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
           mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);

           /**Callback handle on Unity Activity  onActivityResult  CompatibleLogin.OnActivityResult*/
       } catch (Exception e) {
           e.printStackTrace();
       }
    }
    /**
     * The three checks are independent, and a request code that matches none of them is ignored.
     */
    public void OnActivityResult(int requestCode, int responseCode, Intent intent) {
        /**google , facebook , twitter 登录方式统一在这个地方都回调回来**/
        if (null != callbackManager) {
            // Facebook login (64206) and share (64207) results are handed to callbackManager.
            if (requestCode == 64206 || requestCode == 64207) {
                callbackManager.onActivityResult(requestCode, responseCode, intent);
            }
        }

        // The try also catches the case where InitTwitterLogin has not created twitterAuthClient.
        if (requestCode == 140)
        {
            try {
                /** twitter是在Callback进行回调 并回调之后再次调用了当前*/
                twitterAuthClient.onActivityResult(requestCode, responseCode, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // A failed sign-in still arrives here; handleGoogleSignInResult decides from isSuccess
        // whether "OnLogin" is sent.
        if (requestCode == RC_SIGN_IN) {
            try {
              /**Google 登录是在当前回调进行的**/
              GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
              handleGoogleSignInResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Facebook 平台进行登录验证
     * */
    private void LoginWithFaceBook()
    {
        /** 6.Call the LoginManager logInWithReadPermissions function all callback now to callbackManager ****/
        LoginManager.getInstance().logInWithReadPermissions(
                mActivity, Arrays.asList("public_profile", "user_friends"));
    }

    /**
     * 统一登录接口
     * @param plaform 登录平台
     *
     * */
    public void LoginIn(LoginPlaform plaform) {

        // A null argument throws NullPointerException at the switch. NONE only logs and then falls
        // into default, which does nothing.
        switch (plaform) {
            case GOOGLE:
                LoginWithGoogle();
                break;

            case FACEBOOK:
                LoginWithFaceBook();
            break;

            case TWITTER:
                LoginWithTwitter();
            break;

            case NONE:
                Logger.e("Unhandle error: NONE");

            default:
                break;
        }
    }

    /**注销当前的平台
     *
     * @param activity
     * */
    public void LoginOut(FragmentActivity activity) {
        // new Handler() binds to the calling thread's Looper, so LoginOut must be called on a
        // thread that has one, such as the main thread.
        try {
            /** 当前登录用户退出
             * 1-初始化 CompatibleAPI GoogleLogin
             * 2-延迟退出
             * */
            CompatibleApi.getInstance().setGoogleLoginParams(activity);
            // Both CompatibleApi calls run before the delayed task is posted; an exception from
            // either skips the logout entirely.
            CompatibleApi.getInstance().setGoogleLoginInit();
            /**因为google退出是需要回调 */
            Handler handler = new Handler();
            // The switch runs 2000 ms later and reads mCurrentLoginPlatform at that moment, not
            // when LoginOut was called.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    /**注销 google ：退出机制不同 异步主动  */
                    switch (mCurrentLoginPlatform) {
                        // For GOOGLE, "OnLogout" is sent from the sign-out result callback, so it
                        // arrives only when mGoogleApiClient exists and signOut reports back.
                        case GOOGLE:
                            LoginOutGoole();
                            Log.e(TAG, "google已经登出");
                            break;
                        /**注销 Facebook**/
                        case FACEBOOK:
                            LoginManager.getInstance().logOut();
                            LoginOutCallBack();
                            Log.e(TAG, "FACEBOOK已经登出");
                            break;
                        /**注销 twitter*/
                        case TWITTER:
                            LoginOutCallBack();
                            Log.e(TAG, "TWITTER已经登出");
                            break;
                        /**注销 其它渠道*/
                        case NONE:
                            //自己平台登出成功，反馈结论
                            LoginOutCallBack();
                            Log.e(TAG, "其他登录已经登出");
                            break;
                        default:
                            break;
                    }
                    // The Facebook session is logged out after every branch, whatever platform was
                    // recorded.
                    LoginManager.getInstance().logOut();
                }
            }, 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成google 登出
     * */
    private void LoginOutGoole() {
       try {
           // With no Google client, nothing is signed out and no "OnLogout" is sent.
           if (mGoogleApiClient != null) {
               Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                       new ResultCallback<Status>() {
                           @Override
                           public void onResult(Status status) {
                               //自己平台登出成功，反馈结论
                               LoginOutCallBack();
                           }
                       });
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    /*注销成功的C#回调*/
    private  void LoginOutCallBack() {
        // Every platform's logout ends the stored login before it is reported.
        UsersData.getInstance().clearLoginData();
        // The logout payload is always {"code":0}.
        JSONObject json_obj = new JSONObject();
        try {
            json_obj.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = json_obj.toString();
        CallBackSDKUnityMsg("OnLogout",json);
    }

    /**
     *  google 平台 登录结束回调*/
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        // Logging is in its own try so a failure there does not stop the handling below; a null
        // result throws in both blocks, and both exceptions are printed.
        try {
            Logger.e("handleSignInResult:" + result.isSuccess() + "result" + result.getStatus()); // 获取状态信息
        } catch (Exception e) {
            e.printStackTrace();
        }

       try {
           // On failure the status is only printed; no "OnLogin" or failure message is sent to the
           // SDK.
           if (result.isSuccess()) {
               // Signed in successfully, show authenticated UI.

               mCurrentLoginPlatform=LoginPlaform.GOOGLE;

                /*Json数据回调给Unity C#层  where --> CallBackSDKUnityMsg**/
               JSONObject json_obj = new JSONObject();
               try {
                   // The ID token exists because InitGoogleLogin asked for one with
                   // requestIdToken; it is stored as mSessionKey and sent as "token".
                   mSessionKey=result.getSignInAccount().getIdToken();
                   Logger.e("getIdToken");
                   json_obj.put("code", 0);
                   json_obj.put("platform", "bmandroid");
                   json_obj.put("user_id", result.getSignInAccount().getId());
                   json_obj.put("token", mSessionKey);
                   json_obj.put("account_type", "google");
                   json_obj.put("nick_name", result.getSignInAccount().getDisplayName());
                   json_obj.put("avatar_url", "");
               } catch (Exception e) {
                   e.printStackTrace();
               }
               Logger.e("handleSignInResult:" + json_obj.optString("user_id"));
               CallBackSDKUnityMsg("OnLogin",json_obj.toString());

           } else {
               // Signed out, show unauthenticated UI.
               System.out.println("erro:handleGoogleSignInResult");
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    /**FaceBook Share **/
    public void ShareFaceBook(String contentUrl, String contentTitle, String imageUrl, String contentDescription) {
        try {
            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setImageUrl(Uri.parse("file://" + imageUrl))
                    .build();

            ShareContent content = new ShareMediaContent.Builder()
                   .addMedium(sharePhoto)
                    .build();
            shareDialog.show(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将登录、注销结果分发给SDK
     * */
    private void CallBackSDKUnityMsg(String FuncName, String json) {
        // FuncName is compared without regard to case, so "onlogin" also matches; any other name
        // is ignored.
        try {
            if ("OnLogin".equalsIgnoreCase(FuncName)){
                /** 账号数据初始化 nickName ,email,token ,userId*/

                CompatibleApi.getInstance().CallBackSDKUnityMsg(FuncName,json);

                try {
                    // Gson maps the JSON keys onto CompatibleJLEntity. A failure here is caught on
                    // its own and does not undo the CompatibleApi callback already made.
                    CompatibleJLEntity compatibleJLEntity = new Gson().fromJson(json,CompatibleJLEntity.class);
                    CompatibleApi.getInstance().getCompatibleJLNet().compatibleLogin(compatibleJLEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("OnLogout".equalsIgnoreCase(FuncName)) {
                /**注销结果通知监听者 */

                LoginOutListener listener = GlobalData.getInstance().getLoginOutListener();
                // With no registered listener, the logout result is dropped.
                if (listener != null) {
                    //加载SDK需要的参数
                    JSONObject callbackObj = new JSONObject();

                    //加载CompatibleSdk需要的参数;
                    JSONObject compatibleExtra = new JSONObject();
                    compatibleExtra.put("FuncName", FuncName);
                    // json is parsed again so it nests as an object rather than a string, e.g.
                    // {"compatibleExtra":{"FuncName":"OnLogout","json":{"code":0}}}.
                    compatibleExtra.put("json", new JSONObject(json));

                    callbackObj.put("compatibleExtra", compatibleExtra);
                    listener.onLoginOut(0, callbackObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
