package com.zalvenex.foreign.sdk.tools.kiss.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store, its own SharedPreferences file (apart from the default one, which
 * the login screen clears).
 */
public class KVPreference {
    private static final String PREF_NAME = "robust_foreign_kv_preference";
    private final SharedPreferences mPrefs;

    public KVPreference(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * null when the key is missing.
     */
    public String get(String key) {
        return mPrefs.getString(key, null);
    }

    public void set(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }

    /**
     * false when the key is missing.
     */
    public boolean getBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).commit();
    }
}
