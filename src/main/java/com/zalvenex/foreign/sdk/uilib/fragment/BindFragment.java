/*
 * Shows a screen where a signed-in user links an email, Facebook, Google or Twitter identity to
 * their account. Each button click logs an analytics event and hands off to the presenter or to a
 * sub-screen; Google and Facebook sign-ins call back into this fragment, which then asks the
 * presenter to bind that identity using the current user's auth token. On success the fragment
 * saves a finished flag in default shared preferences, posts bus events, and navigates depending
 * on which fragment opened it. onResume reads that flag and re-registers a bus subscriber that
 * also reacts to it. initialize dereferences the views found in onLoadedLayout, so it needs the
 * layout to be loaded first.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.login.ForeignThirdLogin;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableContract;
import com.zalvenex.foreign.sdk.mvp.presenter.BindStablePresenterImpl;
import com.zalvenex.foreign.sdk.tools.Bus;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class BindFragment extends MVPBaseFragment<BindStablePresenterImpl>
        implements GoogleApiClient.OnConnectionFailedListener,
        ForeignThirdLogin.FacebookSignListener, GoogleLogin.GoogleSignListener, BindStableContract.View {
    private static final String TAG = "BindFragment";
    private Context mContext;
    private RelativeLayout mailboxbutton;
    private RelativeLayout facebookbutton;
    private RelativeLayout googlebutton;
    private RelativeLayout twitterbutton;
    private TwitterLoginButton twitterOriginButton;

    private Button back;
    private Button close;

    public static final int LOGIN_REQUEST_CODE = 1022;

    private GoogleLogin googleLogin;
    private AccessToken accessToken;
    private ForeignThirdLogin mForeignThirdLogin;

    /**
     * Used both as the shared-preferences key and as the bus topic. onResume and onDestroy spell
     * the same text as literals, so renaming this alone would split the flag from its readers.
     */
    public static final String ISFINISHED = "ISFINISHED";
    /**
     * Bus topic that carries the bound account's nickname, posted from onBindSuccess.
     */
    public static final String NAME = "NAME";


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so showProgress can pass a context to loading().
        mContext = activity;
    }

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_bind"));
        mForeignThirdLogin = new ForeignThirdLogin();
        ForeignThirdLogin.initTwitterSDK(getActivity());
        googleLogin = new GoogleLogin(getActivity(), this);
        // Logs the page-level event with the action fields left empty; the click handlers log the
        // same page with an action pair from AnalyticsArrays.
        SenceAnalyticsUtil.analytics("user_bind","\u7528\u6237\u7ed1\u5b9a\u9875","","","","");
        // The token is read once here, and the Facebook click passes this snapshot. A login that
        // happens after creation is not seen until the fragment is recreated.
        accessToken = AccessToken.getCurrentAccessToken();

    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        back = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        close = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_close"));
        mailboxbutton = (RelativeLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_bind_mailbox"));

        facebookbutton = (RelativeLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_bind_facebook"));
        googlebutton = (RelativeLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_bind_google"));
        twitterbutton = (RelativeLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_bind_twitter"));
        twitterOriginButton = (TwitterLoginButton) fragmentView.findViewById(IdentifierUtil.getId("robust_twitter_bind_button"));
        // The visible twitterbutton only forwards clicks through the presenter to this button. Its
        // result comes back through onActivityResult with request code 140.
        twitterOriginButton.setCallback(getPresenter().getTwitterCallback());
        Fragment targetFragment = getTargetFragment();
        //判断是否由支付界面跳转而来
        if(targetFragment != null && targetFragment instanceof PayFragment){
            // When opened from PayFragment, back depends on the ROUBST_ELSE kv flag. If it is
            // false, SetFragment replaces this screen with this fragment as its target; otherwise
            // the back stack is popped.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!GlobalData.getInstance().getKvPreference().getBoolean("ROUBST_ELSE")){
                        Fragment setFragment = FragmentHelper.findOrCreateFragment(getActivity(),SetFragment.class);
                        setFragment.setTargetFragment(BindFragment.this,-1);
                        FragmentUtils.replaceFragment(getFragmentManager(),setFragment,getRootContainerId(),false);
                    }else{
                        try {
                            // Any exception from popping is printed and ignored, so back then
                            // simply does nothing.
                            FragmentUtils.popFragment(getFragmentManager());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            setCloseListener(fragmentView);
        }else{
            // Any other origin, including no target at all, uses the base class back and close
            // handling.
            setBackListener(fragmentView);
            setCloseListener(fragmentView);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is stored by onBindSuccess, so the email option stays disabled across sessions
        // once any binding has succeeded.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("ISFINISHED", false)) {
            mailboxbutton.setEnabled(false);
        } else {
            mailboxbutton.setEnabled(true);
        }
        // mMsgSuccess is set by a field initializer, so it is already assigned here. Unregistering
        // before registering means each resume starts from an unregistered state.
        if (mMsgSuccess != null) {
            Bus.getInstance().unregister("ISFINISHED", mMsgSuccess);
        }
        Bus.getInstance().register("ISFINISHED", mMsgSuccess);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens only on destroy, not on pause, so ISFINISHED posts still reach the
        // subscriber while the fragment is paused.
        Bus.getInstance().unregister("ISFINISHED", mMsgSuccess);
    }

    /**
     * Runs on every ISFINISHED post, including the one onBindSuccess makes itself. That removal
     * happens in addition to the navigation onBindSuccess performs afterwards.
     */
    private Bus.ISubscriber mMsgSuccess = new Bus.ISubscriber() {
        @Override
        public void onSubscribe(Object o) {
            mailboxbutton.setEnabled(false);
            FragmentUtils.removeFragment(BindFragment.this);
        }
    };

    @Override
    public void initialize() {
        // The presenter is initialised before any button can trigger one of its login calls.
        getPresenter().init();
        mailboxbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_bind","\u7528\u6237\u7ed1\u5b9a\u9875",
                        AnalyticsArrays.BIND_EMAIL[0],AnalyticsArrays.BIND_EMAIL[1],"","");
                jumpToBindEmail();

            }
        });
        facebookbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_bind","\u7528\u6237\u7ed1\u5b9a\u9875",
                        AnalyticsArrays.BIND_FACEBOOK[0],AnalyticsArrays.BIND_FACEBOOK[1],"","");
                // Each click replaces the instance made in onCreateInit with a fresh one and sets
                // this fragment as its listener, so FacebookLoginSuccess is called back here.
                mForeignThirdLogin = new ForeignThirdLogin();
                mForeignThirdLogin.setFacebookSignListener(BindFragment.this);
                getPresenter().facebookLogin(accessToken);
            }
        });
        googlebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_bind","\u7528\u6237\u7ed1\u5b9a\u9875",
                        AnalyticsArrays.BIND_GOOGLE[0],AnalyticsArrays.BIND_GOOGLE[1],"","");
                // The listener is set before sign-in starts. The Google result arrives through
                // onActivityResult, which passes it to googleLogin.handleSignInResult.
                googleLogin.setGoogleSignListener(BindFragment.this);
                getPresenter().googleLogin(googleLogin);
            }
        });
        twitterbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_bind","\u7528\u6237\u7ed1\u5b9a\u9875",
                        AnalyticsArrays.BIND_TWITTER[0],AnalyticsArrays.BIND_TWITTER[1],"","");
                getPresenter().twinterLogin(twitterOriginButton);
            }
        });
    }

    public void jumpToBindEmail() {
        // Reuses an existing BindnumberFragment or creates one, and sets this fragment as its
        // target. Adding rather than replacing leaves this screen underneath it.
        Fragment bindNumFragment = FragmentHelper.findOrCreateFragment(getActivity(), BindnumberFragment.class);
        bindNumFragment.setTargetFragment(BindFragment.this,-1);
        FragmentUtils.addFragment(getFragmentManager(), bindNumFragment, getRootContainerId(), false, true);
    }


    @Override
    public boolean initBackPresstag() {
        return true;
    }

    @Override
    public void toast(String s, String requestTag) {
        Toast.makeText(getContext(),s,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {

    }

    @Override
    public void showProgress(String requestTag) {
        // Uses the context captured in onAttach rather than getActivity().
        loading(mContext);

    }

    @Override
    public void cancelProgress(String requestTag) {
        cancelLoading();
    }

    @Override
    public void loadDataError(Throwable throwable, String requestTag, int resultCode) {

        try {
            // Any exception from showing the toast is printed and swallowed, for example when
            // getActivity() returns null after detaching.
            Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Override
    public void setcustomservice(String customServiceId) {

    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    //  Google
    @Override
    public void googleLoginSuccess(User user) {
        //google 绑定请求
        String google_id = user.getUser_id();
        // The Google id, name and avatar come from the sign-in result, and the auth token from the
        // signed-in user in UsersData. loginFrom is 2 on this path and 5 on the Facebook path, and
        // both send userType 1.
        String username = user.getUser_name();
        String avatar = user.getAvatar();
        String loginFrom = "2";
        String authToken = UsersData.getInstance().getUsers().getAuthToken();
        String userType = "1";
        getPresenter().nouserBind(google_id, "pwd", authToken, username, avatar, userType, loginFrom);
    }

    @Override
    public void googleLoginFail() {
        // cancelProgress also calls cancelLoading, so a failed Google sign-in dismisses the dialog
        // through both calls.
        cancelLoading();
        cancelProgress("/nouserBind");
    }

    @Override
    public void googleLogoutSuccess() {

    }

    @Override
    public void googleLogoutFail() {

    }

    //  Facebook
    @Override
    public void FacebookLoginSuccess(User user) {
        // Same binding request as the Google path, but with loginFrom 5 and the Facebook user's
        // fields.
        String facebook_id = user.getUser_id();
        String avatar = user.getAvatar();
        String username = user.getUser_name();
        String loginFrom = "5";
        String authToken = UsersData.getInstance().getUsers().getAuthToken();
        String userType = "1";
        getPresenter().nouserBind(facebook_id, "mima", authToken, username, avatar, userType, loginFrom);
    }


    @Override
    public void onBindSuccess(NouserBindInfo nouserBindInfo) {
        String nickname = nouserBindInfo.getData().getNick_name();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit() writes synchronously, so a later onResume reading ISFINISHED sees true.
        editor.putBoolean(ISFINISHED, true);
        editor.commit();
        // Triggers mMsgSuccess, which disables the email option and removes this fragment.
        Bus.getInstance().post(ISFINISHED, null);

        Bus.getInstance().post(NAME, nickname);


        Fragment targetFragment = getTargetFragment();
        //判断是否由支付界面跳转而来
        if(targetFragment != null && targetFragment instanceof PayFragment){
            Fragment set = FragmentHelper.findOrCreateFragment(getActivity(),SetFragment.class);
            set.setTargetFragment(this,-1);
            FragmentUtils.addFragment(getFragmentManager(),set,getRootContainerId(),false,true);
        }else{
            // Otherwise this fragment is removed. If the target is a RechargeFragment, SetFragment
            // is then added with this fragment as its target; a null or other target just removes
            // this fragment again.
            FragmentUtils.removeFragment(this);
            if(targetFragment != null && targetFragment instanceof RechargeFragment){
                Fragment set = FragmentHelper.findOrCreateFragment(getActivity(),SetFragment.class);
                set.setTargetFragment(this,-1);
                FragmentUtils.addFragment(getFragmentManager(),set,getRootContainerId(),false,true);
            }else{
                FragmentUtils.removeFragment(this);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Twitter results are routed by request code 140 to the hidden login button set up in
        // onLoadedLayout.
        if (requestCode == 140) {//twitter登录返回
            twitterOriginButton.onActivityResult(requestCode, resultCode, data);
        }
        // The Google request code is the one LoginFragment defines, and the result is read from
        // the returned Intent.
        if (requestCode == LoginFragment.LOGIN_REQUEST_GOOGLE_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            googleLogin.handleSignInResult(result);
        }
        // Every result, whatever its request code, is also passed to the Facebook handler.
        ForeignThirdLogin.facebookResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the Google client on every pause. googleLogin itself is created only once, in
        // onCreateInit.
        googleLogin.stop(getActivity());
    }

}
