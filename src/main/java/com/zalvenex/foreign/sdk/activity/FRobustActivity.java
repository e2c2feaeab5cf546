package com.zalvenex.foreign.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.BackPressInter;
import com.zalvenex.foreign.sdk.uilib.fragment.base.FragmentBackHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the SDK's screens. They are fragments placed in the container root_container; the first
 * one is named by the extra first_fragment (a fragment class name).
 */
public class FRobustActivity extends FragmentActivity implements BackPressInter {
    private static final String FIRST_FRAGMENT = "first_fragment";
    private boolean canBackPress = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int containerId = IdentifierUtil.getId("root_container");
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        setContentView(container);
        // After a recreation the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            try {
                String name = getIntent().getStringExtra(FIRST_FRAGMENT);
                Fragment fragment = (Fragment) Class.forName(name).newInstance();
                FragmentUtils.addFragment(getSupportFragmentManager(), fragment, containerId);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The topmost visible fragment that handles back presses gets it first.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof FragmentBackHandler && fragment.isVisible()
                    && ((FragmentBackHandler) fragment).onBackPressed()) {
                return;
            }
        }
        if (isCanBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-ins and purchases are started from this activity, so their results arrive here
        // and not at the fragments. Codes a fragment started itself carry its index in the high
        // bits and were delivered by super.
        if ((requestCode & 0xffff0000) != 0) {
            return;
        }
        for (Fragment fragment : new ArrayList<>(getSupportFragmentManager().getFragments())) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void setCanBackPress(boolean canBackPress) {
        this.canBackPress = canBackPress;
    }

    @Override
    public boolean isCanBackPress() {
        return canBackPress;
    }
}
