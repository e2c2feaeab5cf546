/*
 * Static helpers for the push plugin: a Play Services availability check, package-manager lookups
 * for the version code, label and launch intent, and a blocking download that decodes an image URL
 * into a Bitmap. PreferenceUtil calls getAppVersion to tie a stored registration ID to the build
 * that saved it.
 */
package com.zenvovo.platform.android.plugin.push.google.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Tools {
    private static final String TAG = "Tools";


    /**
     * Checks whether the device has Google Play Services available.
     * Logs when the error is not user-recoverable.
     */
    public static boolean checkPlayServices(Context ctx) {
        // Any result other than SUCCESS yields false; the two branches differ only in that the
        // non-recoverable one logs.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                return false;
            } else {
                Log.i(TAG, "This device is not supported.");
                return false;
            }
        }
        return true;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    public static int getAppVersion(Context context) {
        // Alias of getAppVersionCode; PreferenceUtil compares this value with the one stored
        // beside the registration ID, so a changed versionCode makes the saved ID read back as
        // empty.
        return getAppVersionCode(context);
    }

    public static int getAppVersionCode(Context context) {
        // -1 is what the caller gets when the package lookup throws NameNotFoundException.
        int versionCode = -1;
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            Log.d(TAG, "versionName:" + packageInfo.versionCode);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "", e);
        }
        return versionCode;
    }

    /**
     * 获取应用名称
     */
    public static String getAppLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(
                    context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Falls back to the literal "Unknown" when the application info lookup threw and ai stayed
        // null.
        return (String) (ai != null ? pm.getApplicationLabel(ai)
                : "Unknown");
    }


    /**
     * 获取网络图片
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;

        // Performs blocking network I/O, so on Android it has to run off the main thread. The
        // result is null on an IOException or when the stream cannot be decoded, and the finally
        // block disconnects in both paths.
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();

        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bitmap;
    }


    /**
     * 获取应用启动Intent
     */
    public static Intent getLaunchIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // getLaunchIntentForPackage returns null when the package has no launcher activity, so
        // callers get null in that case.
        return packageManager.getLaunchIntentForPackage(context.getPackageName());
    }

}
