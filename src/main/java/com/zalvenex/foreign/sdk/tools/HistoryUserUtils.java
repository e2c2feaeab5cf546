package com.zalvenex.foreign.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The email accounts logged in on this device, in their own preference file: key yyyyMMddHHmmss
 * of the login, value the account name.
 */
public class HistoryUserUtils {
    private static final String PREF_NAME = "robust_foreign_history_user";

    public static Map<String, ?> getAll(Context context) {
        return getPreferences(context).getAll();
    }

    public static void put(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
