/*
 * Receives Firebase token refreshes and logs the new token. A separate private routine compares a
 * token with the registration ID saved in preferences. When Google Play Services is available and
 * the two differ, it posts the token with the HTTP helper and saves it only after a successful
 * response. A failed request therefore leaves the old ID in place, so the same token is posted
 * again on the next attempt.
 */
package com.zenvovo.platform.android.plugin.push.google.fcm;

import android.text.TextUtils;
import android.util.Log;

import com.zenvovo.platform.android.http.ZenvovoHttpUtils;
import com.zenvovo.platform.android.http.ZenvovoResponseCallback;
import com.zenvovo.platform.android.http.volley.VolleyError;
import com.zenvovo.platform.android.plugin.push.google.util.PreferenceUtil;
import com.zenvovo.platform.android.plugin.push.google.util.Tools;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.HashMap;

public class FcmIdService extends FirebaseInstanceIdService {
    private static final String TAG = "FcmIdService";
    private String mRegid;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = null;
        try {
            // getToken can throw or return null; in either case the token is logged as null and
            // nothing else happens.
            refreshedToken = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            Log.e(TAG,"Failed to complete token refresh",e);
        }
        Log.e(TAG,"Refreshed token: " + refreshedToken);
    }
    private void registration(String token) {
        if (TextUtils.isEmpty(token)) {
            Log.e(TAG,"register token may not be null");
            return;
        }
        if (!Tools.checkPlayServices(this)) {
            Log.i(TAG, "No valid Google Play Services APK found.");
            return;
        }
        final PreferenceUtil preferenceUtil = new PreferenceUtil(this);
        mRegid = preferenceUtil.getRegistrationId(this);
        if (!TextUtils.isEmpty(mRegid) && mRegid.equals(token)) {
            Log.i(TAG, "Already registered, registration ID=" + mRegid);
            return;
        }
        String url = "";
        HashMap<String, String> map = new HashMap<String, String>();

        // The first argument is the current time in milliseconds, which differs on each call;
        // error responses are ignored, so the saved ID changes only on success.
        ZenvovoHttpUtils.getInstance(this).post(String.valueOf(System.currentTimeMillis()), url, map, new ZenvovoResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
            @Override
            public void onErrorResponse(String errorMsg) {
            }
            @Override
            public void onResponse(String response) {
                preferenceUtil.setRegistrationId(FcmIdService.this, token);
            }
        });
    }
}
