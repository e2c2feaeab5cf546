/*
 * Confirmation screen shown after registration, with a single button that leads to the floating
 * login screen. The button's listener is set in initialize, so initialize must run after
 * onLoadedLayout has bound the button.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

public class RegisteredSuccessFragment extends MVPBaseFragment {
    private Button login;

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_registered_success"));
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        login = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_registered_success_button"));
    }

    /**
     * Returns false, where RegisteredFragment and SetFragment return true.
     */
    @Override
    public boolean initBackPresstag() {
        return false;
    }

    @Override
    public void initialize() {
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpToLoginFloat();
            }
        });
    }

    /**
     * Adds the login float screen before calling removeAllFragments on the same manager.
     */
    private void jumpToLoginFloat() {
        Fragment floatFragment = FragmentHelper.findOrCreateFragment(getActivity(), LoginFloatFragment.class);
        FragmentUtils.addFragment(this.getFragmentManager(), floatFragment, getRootContainerId());
        FragmentUtils.removeAllFragments(this.getFragmentManager());
    }
}
