package com.zalvenex.foreign.sdk.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the SDK uses (the phone state, for the device id) that are not
 * granted yet. The callback, when given, gets true when nothing had to be asked; otherwise the
 * answer goes to the activity's onRequestPermissionsResult with REQUEST_CODE.
 */
public class PermissionUtils {
    public static final int REQUEST_CODE = 0x700;
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE};

    public void requestPermission(Activity activity, CommonCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }
        if (callback != null) {
            callback.callback(missing.isEmpty());
        }
    }
}
