// Stand-in for the Facebook SDK's LoginManager. logInWithReadPermissions starts an activity for
// result: action "com.facebook.LOGIN", request code 64206, extra "facebook.permissions"
// (ArrayList<String>). The host (or a test) answers with a result Intent whose extras hold the
// account: "facebook.user_id" and "facebook.token" (both required), "facebook.name",
// "facebook.photo_url". Fed back through CallbackManager.onActivityResult:
//   extra "facebook.error" (a message)   -> FacebookCallback.onError
//   result code other than RESULT_OK     -> onCancel
//   RESULT_OK                            -> current AccessToken and Profile set, onSuccess(LoginResult)
//                                           (onError when user id or token is missing)
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    private static final String ACTION_LOGIN = "com.facebook.LOGIN";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    private LoginManager() {
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(CallbackManager.LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                onLoginResult(resultCode, data, callback);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("facebook.permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (callback == null) {
            return;
        }
        if (data != null && data.hasExtra("facebook.error")) {
            callback.onError(new FacebookException(data.getStringExtra("facebook.error")));
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return;
        }
        String userId = data == null ? null : stringExtra(data, "facebook.user_id");
        String token = data == null ? null : stringExtra(data, "facebook.token");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            callback.onError(new FacebookException("The login result holds no facebook.user_id or facebook.token"));
            return;
        }
        AccessToken accessToken = new AccessToken(token, userId);
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(new Profile(userId, stringExtra(data, "facebook.name"),
                stringExtra(data, "facebook.photo_url")));
        callback.onSuccess(new LoginResult(accessToken));
    }

    /** Accepts a String or a number (e.g. a long user id). */
    private static String stringExtra(Intent data, String key) {
        Object value = data.getExtras() == null ? null : data.getExtras().get(key);
        return value == null ? null : String.valueOf(value);
    }
}
