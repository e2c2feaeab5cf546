package com.zenvovo.platform.android.plugin.push.google.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

/**
 * Wraps one SharedPreferences file, "FcmPreference" by default, which holds the FCM registration
 * ID and the app version code it was saved under.
 */
public class PreferenceUtil {
    private static final String TAG = "PreferenceUtil";

    private static final String prefName = "FcmPreference";
    private static final String KEY_FCM_REG_ID = "registrationId";
    private static final String KEY_APP_VERSION = "appVersion";


    private SharedPreferences mPrefs = null;
    private SharedPreferences.Editor mEditor = null;

    private Context mContext;


    public PreferenceUtil(Context context){
        this(context, prefName);
    }

    public PreferenceUtil(Context context, String prefName){
        this(context, prefName, Context.MODE_PRIVATE);
    }

    public PreferenceUtil(Context context, String prefName, int mode){
        mContext = context;
        mPrefs = mContext.getSharedPreferences(prefName, mode);
        mEditor = mPrefs.edit();
    }


    /**
     * Gets the stored registration ID, if there is one.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID or it was saved under another app version.
     */
    public String getRegistrationId(Context context) {
        String registrationId = mPrefs.getString(KEY_FCM_REG_ID, "");
        if (TextUtils.isEmpty(registrationId)) {
            Log.i(TAG, "Registration not found.");
            return "";
        }

        // Check if app was updated; if so, the stored registration ID is not used.
        int registeredVersion = mPrefs.getInt(KEY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = Tools.getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }


    /**
     * Stores the registration ID and app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    public void setRegistrationId(Context context, String regId) {
        int appVersion = Tools.getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        // The ID and the version go into one synchronous commit, so they stay paired and a
        // following getRegistrationId sees both.
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(KEY_FCM_REG_ID, regId);
        editor.putInt(KEY_APP_VERSION, appVersion);
        editor.commit();
    }
}
