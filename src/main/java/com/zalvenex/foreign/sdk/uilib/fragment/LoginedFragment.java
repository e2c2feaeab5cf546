/*
 * Shows the remembered account with its name and last login time, then counts down four seconds
 * and runs a token login through the presenter. The same login starts at once when the user taps
 * the button. onLoadedData fills the views and starts the countdown. On success the screen is
 * replaced by LoginFloatFragment. On error the user sees a toast and is sent to LoginFragment. The
 * button and onFinish both switch the views to a loading animation before calling authTokenLogin.
 * The timer is cancelled when a progress callback arrives, when another countdown starts and when
 * the view is destroyed. The other-login link hands control to the presenter's changeLogin.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.mvp.contract.TokenLoginContract;
import com.zalvenex.foreign.sdk.mvp.presenter.TokenLoginPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

public class LoginedFragment extends MVPBaseFragment<TokenLoginPresenterImpl>
        implements GoogleApiClient.OnConnectionFailedListener, TokenLoginContract.View {
    private LinearLayout loginedbutton;
    private ImageView avator;
    private TextView logintime;
    private TextView loginedtime;
    private TextView logintext;
    private ImageView loading;
    private TextView loginbefore;
    private TextView loginlast;
    private TextView pickname;
    private TextView otherslogin;

    //自动登录计时
    private CountDownTimer timer;

    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_logined"));
        SenceAnalyticsUtil.analytics("user_auto_login", "用户自动登录页", "", "", "", "");
    }

    @Override
    public void onLoadedLayout(View v) {
        avator = (ImageView) v.findViewById(IdentifierUtil.getId("robust_foreign_logined_avator"));
        pickname = (TextView) v.findViewById(IdentifierUtil.getId("robust_foreign_logined_name"));
        loginedtime = (TextView) v.findViewById(IdentifierUtil.getId("robust_foreign_logined_time"));
        loginedbutton = (LinearLayout) v.findViewById(IdentifierUtil.getId("robust_foreign_logined_button"));
        logintime = (TextView) v.findViewById(IdentifierUtil.getId("robust_foreign_logined_button_time"));
        loading = (ImageView) v.findViewById(IdentifierUtil.getId("robust_foreign_logined_button_loading"));
        logintext = (TextView) v.findViewById(IdentifierUtil.getId("robust_foreign_logined_button_text"));
        loginbefore = (TextView) v.findViewById(IdentifierUtil.getId("robust_foreign_logined_button_time_before"));
        loginlast = (TextView) v.findViewById(IdentifierUtil.getId("robust_foreign_logined_button_time_last"));
        otherslogin = (TextView) v.findViewById(IdentifierUtil.getId("robust_foreign_logined_others_login"));


        // The manual login path does the same as onFinish. It hides the countdown texts, shows the
        // loading animation and disables both controls so a second tap cannot start another
        // request.
        loginedbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherslogin.setEnabled(false);
                loginedbutton.setEnabled(false);
                logintime.setVisibility(View.GONE);
                logintext.setVisibility(View.GONE);
                loginbefore.setVisibility(View.GONE);
                loginlast.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);

                // The cast requires the layout to give the loading view an AnimationDrawable
                // background. Any other background throws ClassCastException.
                AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
                animationDrawable.start();

                // The countdown is not cancelled here. It stops only when showProgress runs, so
                // until then onFinish could still call authTokenLogin.
                getPresenter().authTokenLogin();
            }
        });

        otherslogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().changeLogin();
                SenceAnalyticsUtil.analytics("user_auto_login", "用户自动登录页",
                        AnalyticsArrays.USER_AUTO_LOGIN_OTHER_LOGIN[0], AnalyticsArrays.USER_AUTO_LOGIN_OTHER_LOGIN[1],
                        "", "");
            }
        });
    }

    @Override
    public void initialize() {
        // After asking the presenter for data, this rounds whatever drawable the avatar view holds
        // at this point by converting it to a bitmap.
        getPresenter().loadData();
        Drawable drawable = avator.getDrawable();
        Bitmap bitmap = ImageUtils.toRound(ImageUtils.drawable2Bitmap(drawable));
        avator.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadedData(String avatorUrl, String nickname, String logintime) {
        // A null or empty nickname leaves the name view unchanged. Otherwise a stored user type of
        // "0" shows the anonymous-user string instead of the nickname.
        if (!TextUtils.isEmpty(nickname)) {
            if(GlobalData.getInstance().getKvPreference().get("GlobalUserType").equals("0")){
                pickname.setText(getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_user_center_anonymous_user")));
            }else{
                pickname.setText(nickname);
            }

        }
        loginedtime.setText(logintime);

        // The countdown starts only after the data is shown, so the name and time are visible
        // before auto-login fires.
        startTimer();
    }

    public void onLoginSuccess(AuthTokenLoginInfo authTokenLoginInfo) {
        System.out.println(LoginedFragment.class.getName() + ">>登录成功");

        Fragment floatFragment = FragmentHelper.findOrCreateFragment(LoginedFragment.this.getActivity(),LoginFloatFragment.class);
        // The screen is swapped for the float fragment first. The lines below then return the
        // button views to their idle state and stop the animation.
        FragmentUtils.replaceFragment(LoginedFragment.this, floatFragment);

        logintime.setVisibility(View.VISIBLE);
        logintext.setVisibility(View.VISIBLE);
        loginbefore.setVisibility(View.VISIBLE);
        loginlast.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
        animationDrawable.stop();

    }


    //自动登录开启一个计时器
    private void startTimer() {

        // Cancelling first ensures a repeated onLoadedData call does not leave two timers that
        // would both call authTokenLogin.
        cancelTimer();

        //这边就是设定倒计时的时长
        timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds become whole seconds by truncation. For example, 2980 ms
                // gives 2.98, which shows as 2.
                int seconds = (int) (millisUntilFinished * 0.001);
                logintime.setText("" + seconds);
            }

            @Override
            public void onFinish() {
                logintime.setVisibility(View.GONE);
                logintext.setVisibility(View.GONE);
                loginbefore.setVisibility(View.GONE);
                loginlast.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);

                AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
                animationDrawable.start();

                getPresenter().authTokenLogin();
            }
        }.start();

    }

    //关闭自动登录计时
    public void cancelTimer() {
        // The null check lets this run before any timer exists and after a previous cancel.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    public void jumpToLogin() {
        Fragment eventfragment = FragmentHelper.findOrCreateFragment(LoginedFragment.this.getActivity(),LoginFragment.class);
        FragmentUtils.replaceFragment(LoginedFragment.this, eventfragment);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void toast(String msg, String requestTag) {
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress(String requestTag) {
        // Cancelling here stops onFinish from starting a second login while a request is in
        // progress.
        cancelTimer();
        loginedbutton.setEnabled(false);
    }

    @Override
    public void cancelProgress(String requestTag) {

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {

    }

    @Override
    public void loadDataError(Throwable e, String requestTag, int resultCode) {
        // The converted error message is shown, then the user falls back to LoginFragment. Any
        // exception from either step is caught and only a stack trace is printed.
        try {
            Toast.makeText(getContext(), ErroConvert.readErro(e,resultCode), Toast.LENGTH_SHORT).show();
            jumpToLogin();
        } catch (Exception e2) {
            e.printStackTrace();
        }
    }

    public boolean  initBackPresstag(){
        return false;
    }

    @Override
    public void onDestroyView() {
        //页面关闭时停止自动登录计时
        cancelTimer();
        super.onDestroyView();
    }
}
