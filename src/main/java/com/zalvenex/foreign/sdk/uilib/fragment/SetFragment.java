/*
 * Account settings screen that shows a version label, a contact value fetched from the presenter,
 * and a bind entry whose visibility follows a stored completion flag and the stored user type. The
 * caller's target fragment decides how the back button behaves. onResume recomputes the bind entry
 * and resubscribes mMsgSuccess to the "ISFINISHED" bus topic, so a bind completed while the screen
 * is open hides the entry at once; onDestroy unsubscribes it. When the screen is opened from a
 * bind flow, destroying its view brings back the user center.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableContract;
import com.zalvenex.foreign.sdk.mvp.presenter.BindStablePresenterImpl;
import com.zalvenex.foreign.sdk.tools.Bus;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

public class SetFragment extends MVPBaseFragment<BindStablePresenterImpl> implements BindStableContract.View {
    private final static String TAG = "SetFragment";
    private Button back;
    private RelativeLayout bind;
    private TextView setPhone, version, bind_success;
    /**
     * Stored user types are compared as strings, so this value matches the text "0".
     */
    private static final int USER_TYPE_R = 0x00;
    /**
     * Reacts to an "ISFINISHED" bus message the same way onResume reacts to the stored flag,
     * without waiting for the next resume; the message itself is ignored.
     */
    private Bus.ISubscriber mMsgSuccess = new Bus.ISubscriber() {
        @Override
        public void onSubscribe(Object msg) {
            bind.setVisibility(View.GONE);
            bind.setEnabled(false);
            bind_success.setText(getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_set_bing_success")));
        }
    };

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_set"));
        SenceAnalyticsUtil.analytics("user_set", "用户设置页", "", "", "", "");
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        back = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        bind = (RelativeLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_set_bind"));
        setPhone = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_set_phone"));
        version = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_set_version_number"));
        bind_success = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_set_mailbox_text"));
        bind_success.setText(getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_set_mailbox_text")));
        version.setText("2.1.1.1.08");
        // A SetFragment target gets a back button that replaces the container with the user
        // center. A BindFragment target gets one that adds the user center with this screen as its
        // target, then removes this screen.
        Fragment fragment = this.getTargetFragment();
        if (fragment != null && fragment instanceof SetFragment) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Fragment centerFragment = FragmentHelper.findOrCreateFragment(getActivity(),
                            UsercenterFragment.class);
                    FragmentUtils.replaceFragment(getFragmentManager(), centerFragment,
                            getRootContainerId(), false);
                }
            });
        }
        if (fragment != null && fragment instanceof BindFragment) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Fragment centerFragment = FragmentHelper.findOrCreateFragment(getActivity(),
                            UsercenterFragment.class);
                    centerFragment.setTargetFragment(SetFragment.this, -1);
                    FragmentUtils.addFragment(getFragmentManager(), centerFragment,
                            getRootContainerId(), false, true);
                    FragmentUtils.removeFragment(SetFragment.this);
                }
            });
            setCloseListener(fragmentView);
            getPresenter().customservice();
        } else {
            // Skipped for a SetFragment target so the listener set above stays in place. A null
            // target reaches setBackListener, because instanceof is false for null.
            if (!(fragment instanceof SetFragment)) {
                this.setBackListener(fragmentView);
            }
            setCloseListener(fragmentView);
            // Both branches request the contact value; the presenter returns it through
            // setcustomservice.
            getPresenter().customservice();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断是否绑定成功
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        boolean isFinished = preferences.getBoolean("ISFINISHED", false);

        // 判断用户的类型
        String userType = GlobalData.getInstance().getKvPreference().get(
                "GlobalUserType");

        // The stored flag is checked first. When it is true, the entry is hidden and disabled and
        // shows the success text. Otherwise, a user type other than "0" only hides the entry, and
        // type "0" shows and enables it. equals is called on the user type, so it must be stored
        // whenever the flag is false.
        if (isFinished) {
            bind.setEnabled(false);
            bind.setVisibility(View.GONE);
            bind_success.setText(getActivity().getResources().getString(
                    IdentifierUtil.getStringId("robust_foreign_set_bing_success")));
        } else if (!userType.equals(USER_TYPE_R + "")) {
            bind.setVisibility(View.GONE);
        } else
        {
            bind.setEnabled(true);
            bind.setVisibility(View.VISIBLE);
        }
        // Removing the listener before adding it leaves one subscription after each resume.
        if (null != mMsgSuccess) {
            Bus.getInstance().unregister("ISFINISHED", mMsgSuccess);
        }
        Bus.getInstance().register("ISFINISHED", mMsgSuccess);

    }

    @Override
    public void initialize() {
        bind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_set", "用户设置页",
                        AnalyticsArrays.USER_SET_BIND[0], AnalyticsArrays.USER_SET_BIND[1], "", "");
                jumpToBind();
            }
        });
    }

    public void jumpToBind() {
        // Adds the bind screen on top of this one rather than replacing it.
        Fragment bindFragment = FragmentHelper.findOrCreateFragment(getActivity(), BindFragment.class);
        FragmentUtils.addFragment(getFragmentManager(), bindFragment, getRootContainerId(), false, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Fragment target = this.getTargetFragment();
        // Both bind-flow targets are handled alike: the user center is added only if it is not
        // already added.
        if (target != null && target instanceof BindnumberFragment) {
            Fragment centerFragment = FragmentHelper.findOrCreateFragment(getActivity(), UsercenterFragment.class);
            if (!centerFragment.isAdded()) {
                FragmentUtils.addFragment(getFragmentManager(), centerFragment, getRootContainerId(), false, true);
            }
        } else if (target != null && target instanceof BindFragment) {
            Fragment centerFragment = FragmentHelper.findOrCreateFragment(getActivity(), UsercenterFragment.class);
            if (!centerFragment.isAdded()) {
                FragmentUtils.addFragment(getFragmentManager(), centerFragment, getRootContainerId(), false, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getInstance().unregister("ISFINISHED", mMsgSuccess);
    }

    @Override
    public boolean initBackPresstag() {
        return true;
    }

    @Override
    public void toast(String msg, String requestTag) {

    }

    @Override
    public void showProgress(String requestTag) {

    }

    @Override
    public void cancelProgress(String requestTag) {

    }

    @Override
    public void onBindSuccess(NouserBindInfo userInfo) {

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {

    }

    @Override
    public void loadDataError(Throwable error, String requestTag, int resultCode) {

    }

    /**
     * Presenter callback for customservice(); the value is shown in the setPhone view.
     */
    @Override
    public void setcustomservice(String mail) {
        setPhone.setText(mail);
    }

}
