/*
 * Drives Facebook sign-in and turns a successful login into a User with name, id and avatar URL,
 * which is delivered to a registered listener. initFacebookSDK must run first. It initializes the
 * SDK and creates the shared CallbackManager that facebookResult forwards activity results into.
 * goFacebookLoginLogin starts the login itself, and a success then triggers two asynchronous Graph
 * requests in turn, first for the profile and then for the picture. All state is static, so the
 * listener set through any instance is shared by the whole process.
 */
package com.zalvenex.foreign.sdk.foreign.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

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
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.login.User;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLogin {

    /**
     * Created in initFacebookSDK. facebookResult ignores results while this is still null, so
     * results that arrive before initialization are dropped.
     */
    private static CallbackManager callbackManager;
    private static FacebookLogin singleton;


    public static FacebookLogin getInstance() {
        if (singleton == null) {
            singleton = new FacebookLogin();
        }
        return singleton;
    }

    public static void initFacebookSDK()
    {

        FacebookSdk.sdkInitialize(GlobalData.getInstance().getAppContext());
        callbackManager = CallbackManager.Factory.create();
        // Registered on the global LoginManager, so every login started through
        // goFacebookLoginLogin reports here. Only onSuccess continues the flow, while cancel and
        // error just log.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Starts the asynchronous profile lookup. The listener is called later
                        // from the picture request, not from here.
                        obainFacebookInfo(loginResult.getAccessToken());
                        AccessToken accessToken = loginResult.getAccessToken();
                        AccessToken acc=AccessToken.getCurrentAccessToken();

                        Profile profile= Profile.getCurrentProfile();

                    }

                    @Override
                    public void onCancel() {
                        Log.e("ForeignThirdLogin", "onCancel.....");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("ForeignThirdLogin", "ERROR=" + error.getMessage());
                    }
                });
    }

    public static void goFacebookLoginLogin(Activity activity, AccessToken accessToken) {
        // A non-null token means a session may still be open, so it is logged out before the new
        // login starts.
        if(accessToken != null)
        {
            LoginManager.getInstance().logOut();
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * Static, so setting it on any instance replaces the listener used by every login callback.
     */
    private static FacebookSignListener mFacebookSignListener;
    public void setFacebookSignListener(FacebookSignListener facebookSignListener){
        mFacebookSignListener = facebookSignListener;
    }
    public interface FacebookSignListener {
        void FacebookLoginSuccess(User user);
    }
    private static void obainFacebookInfo(final AccessToken accessToken) {
        try {
            GraphRequest request = GraphRequest.newMeRequest(accessToken,
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                            String name = "";
                            String id = "";
                            if (jsonObject != null) {
                                name = jsonObject.optString("name");
                                id = jsonObject.optString("id");
                            }
                            // The user is built from the raw response body. If reading name or id
                            // throws, the picture request still runs with whatever fields were
                            // set.
                            JSONObject pro = response.getJSONObject();
                            if (pro != null) {
                                final User user = new User();
                                try {
                                    user.setUser_name(pro.getString("name"));
                                    user.setUser_id(pro.getString("id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                getFacebookUserPicture(accessToken, user.getUser_id(),user);
                            }
                        }
                    });
            request.executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void getFacebookUserPicture(AccessToken accessToken, String user_id,final User user) {
        Bundle params = new Bundle();
        params.putBoolean("redirect", false); //这里我们设为false，这样我们就能获得原始的URL，否则我们只能下载到一个图片的二进制文件
        params.putString("type", "normal");
        // Requests the "/{user_id}/picture" edge with the options above, so the response JSON
        // holds the image URL under data.url.
        GraphRequest graphRequest = new GraphRequest(accessToken, "/" + user_id + "/picture", params, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject data = response.getJSONObject();
                try {
                    // The URL is percent-encoded as UTF-8 before it is stored, so the avatar holds
                    // an encoded string. A missing key or any failure here skips the listener call
                    // entirely.
                    String url= URLEncoder.encode(data.getJSONObject("data").getString("url"), "UTF-8");
                    user.setAvatar(url);
                    mFacebookSignListener.FacebookLoginSuccess(user);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        graphRequest.executeAsync();
    }


    public static void facebookResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's onActivityResult so the SDK can complete the
        // login and fire the callbacks registered in initFacebookSDK.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
