// Stand-in for the game platform's API (com.zenvovo.platform.android): asks for runtime permissions and routes the answer by request code.
package com.zenvovo.platform.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZenvovoPermissionsManager {

    private final Activity mActivity;
    private final ZenvovoPermissionsCallbacks mCallbacks;
    private final int mRequestCode;
    private final String mRationale4ReqPer;
    private final String mRationale4NeverAskAgain;

    ZenvovoPermissionsManager(Activity activity, ZenvovoPermissionsCallbacks callbacks, int requestCode,
                              String rationale4ReqPer, String rationale4NeverAskAgain) {
        this.mActivity = activity;
        this.mCallbacks = callbacks;
        this.mRequestCode = requestCode;
        this.mRationale4ReqPer = rationale4ReqPer;
        this.mRationale4NeverAskAgain = rationale4NeverAskAgain;
    }

    /**
     * Reports granted at once when every permission is held; otherwise asks for the missing ones
     * (showing the rationale first when the user refused before). The answer arrives through
     * onRequestPermissionsResult.
     */
    public void requestPermissions(String... perms) {
        List<String> missing = new ArrayList<String>();
        boolean rationale = false;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(mActivity, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, perm);
            }
        }
        if (missing.isEmpty()) {
            mCallbacks.onPermissionsGranted(mRequestCode, Arrays.asList(perms));
            return;
        }
        if (rationale) {
            show(mRationale4ReqPer);
        }
        ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[missing.size()]), mRequestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        if (requestCode != mRequestCode) {
            return;
        }
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            mCallbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            Activity act = activity != null ? activity : mActivity;
            for (String perm : denied) {
                // Refused with "don't ask again": only the settings can grant it now.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(act, perm)) {
                    show(mRationale4NeverAskAgain);
                    break;
                }
            }
            mCallbacks.onPermissionsDenied(requestCode, denied);
        }
    }

    private void show(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(mActivity, text, Toast.LENGTH_LONG).show();
        }
    }
}
