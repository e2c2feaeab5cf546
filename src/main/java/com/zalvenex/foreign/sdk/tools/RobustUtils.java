/*
 * Gathers app, device and locale facts from the application context held by GlobalData, and from
 * Build, Settings and the network interfaces. Each lookup that can fail catches the exception,
 * prints its stack trace and falls back to "" or to the caller's default. Null system values pass
 * through nonNull, so callers can put every result straight into a form. The screen size getters
 * have no try block, so they need GlobalData's context to be set. getLocale depends on the Context
 * argument instead and falls back to the JVM default when that is null.
 */
package com.zalvenex.foreign.sdk.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.zalvenex.foreign.sdk.data.GlobalData;

import java.net.NetworkInterface;
import java.util.Locale;

/**
 * App, device and locale facts sent with every request. Every String is non-null ("" when
 * unknown), since a null form value is refused by Retrofit.
 */
public class RobustUtils {
    private static final String SDK_VERSION = "2.1.1.1.08";

    /**
     * A <meta-data> value of the application, as text (a number comes back as its digits).
     */
    public static String getMetaData(String key, String defaultValue) {
        // Any failure, such as a missing context or package, lands in the catch block and yields
        // defaultValue.
        try {
            Context context = getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // get rather than getString lets integer or boolean entries through as well: an
            // integer 12345 comes back as "12345". A missing key or an empty bundle yields
            // defaultValue.
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * The phone's device id while the phone-state permission is granted and the system still
     * gives it out; "" otherwise.
     */
    public static String getDeviceIMEI() {
        try {
            Context context = getContext();
            // The permission is checked before TelephonyManager is touched. Without the grant the
            // method returns "" and never calls getDeviceId.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return nonNull(tm.getDeviceId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The wlan0 hardware address as aa:bb:cc:dd:ee:ff; "" when it cannot be read.
     */
    public static String getMac() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            // ni is null when there is no wlan0 interface, and getHardwareAddress may also give
            // null. Either way the method returns "".
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // b & 0xFF turns a signed byte such as -1 into 255, so %02x prints "ff". Six
                    // bytes give 17 characters with the colons.
                    sb.append(String.format("%02x", b & 0xFF));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Settings.Secure.ANDROID_ID.
     */
    public static String getSystemId() {
        try {
            // A failure, such as a null context, is caught and yields "".
            return nonNull(Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSystemVer() {
        return nonNull(Build.VERSION.RELEASE);
    }

    public static String getDeviceModel() {
        return nonNull(Build.MODEL);
    }

    public static String getSdkver() {
        return SDK_VERSION;
    }

    public static String getPackageName() {
        try {
            return nonNull(getContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The game's versionName.
     */
    public static String getAppVer() {
        try {
            Context context = getContext();
            // Flags 0 asks for the basic PackageInfo only. An unknown package throws, which is
            // caught and yields "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return nonNull(info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * The language code of the app's locale, e.g. "en".
     */
    public static String getSystemLang(Context context) {
        return nonNull(getLocale(context).getLanguage());
    }

    /**
     * The app's locale in full, e.g. "en_US".
     */
    public static String getLocalString(Context context) {
        return nonNull(getLocale(context).toString());
    }

    /**
     * This compares only the language code, so "zh_CN" and "zh_TW" both count as Chinese.
     */
    public static boolean isZHLang(Context context) {
        return "zh".equals(getLocale(context).getLanguage());
    }

    /**
     * UTF-8 text as Base64 without line breaks.
     */
    public static String base64Encode(String content) {
        try {
            // NO_WRAP keeps the output on one line. A null content throws on getBytes; the
            // exception is caught and yields "".
            return Base64.encodeToString(content.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static Locale getLocale(Context context) {
        // With no context, the JVM default locale stands in for the app's configured one.
        if (context == null) {
            return Locale.getDefault();
        }
        return context.getResources().getConfiguration().locale;
    }

    private static DisplayMetrics getDisplayMetrics() {
        return getContext().getResources().getDisplayMetrics();
    }

    /**
     * Every context-based lookup in this class goes through GlobalData's application context.
     */
    private static Context getContext() {
        return GlobalData.getInstance().getAppContext();
    }

    /**
     * Turns a null system value into "" so that no caller ever forwards a null.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
