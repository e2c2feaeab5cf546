// Stand-in for the game platform's API (com.zenvovo.platform.android): builds a ZenvovoPermissionsManager.
package com.zenvovo.platform.android.permissions;

import android.app.Activity;

public class ZenvovoPermissionsBuilder {

    /** Base request code of the share plug-ins; kept within the 16 bits FragmentActivity accepts. */
    private final int mShareBasicsRequestCode = 300;

    private final Activity mActivity;
    private ZenvovoPermissionsCallbacks mCallbacks;
    private String mRationale4ReqPer;
    private String mRationale4NeverAskAgain;
    private int mRequestCode = mShareBasicsRequestCode;

    public ZenvovoPermissionsBuilder(Activity activity) {
        this.mActivity = activity;
    }

    public ZenvovoPermissionsBuilder onZenvovoPermissionsCallbacks(ZenvovoPermissionsCallbacks callbacks) {
        this.mCallbacks = callbacks;
        return this;
    }

    public ZenvovoPermissionsBuilder rationale4ReqPer(String rationale) {
        this.mRationale4ReqPer = rationale;
        return this;
    }

    public ZenvovoPermissionsBuilder rationale4NeverAskAgain(String rationale) {
        this.mRationale4NeverAskAgain = rationale;
        return this;
    }

    public ZenvovoPermissionsBuilder requestCode(int requestCode) {
        this.mRequestCode = requestCode;
        return this;
    }

    public int getmShareBasicsRequestCode() {
        return mShareBasicsRequestCode;
    }

    public ZenvovoPermissionsManager build() {
        return new ZenvovoPermissionsManager(mActivity, mCallbacks, mRequestCode,
                mRationale4ReqPer, mRationale4NeverAskAgain);
    }
}
