/*
 * An activity that asks FRobustApi to log out as soon as it is created, then finishes itself at
 * once.
 */
package com.zenvovo.platform.android.game.proxy;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalvenex.foreign.sdk.api.FRobustApi;

public class ZenvovoLogoutActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FRobustApi.getInstance().loginOut();
        this.finish();
    }
}
