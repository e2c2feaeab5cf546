/*
 * Shows a floating image after login and, unless the user taps it, reports login success to
 * LoginProcessCenter and closes the fragments and host activity after a delay. onCreateInit loads
 * the layout, logs an analytics event and starts the delayed runnable on a main-thread Handler.
 * Tapping the image cancels that runnable, shortens the delay and adds UsercenterFragment on top.
 * backFromUserCenter posts the runnable again with the shorter delay. Back press stays blocked
 * whenever the runnable is pending.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.mvp.contract.LoginFloatContract;
import com.zalvenex.foreign.sdk.mvp.presenter.AnonymousBindPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

public class  LoginFloatFragment extends MVPBaseFragment<AnonymousBindPresenterImpl>
        implements LoginFloatContract.View{
    private ImageView loginFloat;
    /**
     * Delay in milliseconds used by floatStart. It starts at 3000 and drops to 600 after the first
     * tap, so a later restart finishes faster.
     */
    private int delay_time = 3000;
    private Handler handler = new Handler();
    /**
     * Runs only if it is still posted when the delay elapses. It reports success first, then
     * removes the fragments, then finishes the activity.
     */
    private Runnable runnable = new Runnable(){

        @Override
        public void run() {
            LoginProcessCenter.getInstance().loginSuccess();
            finishAll();
            finishActivity();
        }
    };
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_main"));
        SenceAnalyticsUtil.analytics("user_float", "用户浮窗页", "", "", "", "");
        floatStart();
    }

    private void floatStart(){
        // Back press is disabled while the timer is pending, so the user cannot leave before the
        // runnable runs or the image is tapped.
        setCanbackPress(false);
        handler.postDelayed(runnable,delay_time);
    }

    private void floatStop(){
        setCanbackPress(true);
        // Removing the callbacks cancels a pending run. If nothing is posted, the call does
        // nothing.
        handler.removeCallbacks(runnable);
    }
   public boolean  initBackPresstag(){
        return false;
   }
    @Override
    public void onLoadedLayout(View fragmentView) {
        loginFloat = (ImageView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_main"));
        loginFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatStop();
                // This is set after floatStop, so it only affects the next floatStart.
                delay_time = 600;
                jumpToUserCenterHome();
                SenceAnalyticsUtil.analytics("user_float", "用户浮窗页",
                        AnalyticsArrays.USER_FLOAT_USER_CENTER[0], AnalyticsArrays.USER_FLOAT_USER_CENTER[1], "", "");
            }
        });
    }

    @Override
    public void initialize() {

    }

    @Override
    public void jumpToUserCenterHome() {
        Fragment fragment =  FragmentHelper.findOrCreateFragment(LoginFloatFragment.this.getActivity(),UsercenterFragment.class);
        fragment.setTargetFragment(this,-1);
        // The user center is added only when it is not already attached, so repeated taps do not
        // stack a second copy into the root container.
        if(!fragment.isAdded()){
            FragmentUtils.addFragment(getFragmentManager(),fragment,getRootContainerId(),false,true);
        }
    }

    @Override
    public void toast(String msg, String requestTag) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String requestTag) {

    }

    @Override
    public void cancelProgress(String requestTag) {

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {

    }

    @Override
    public void loadDataError(Throwable e, String requestTag, int resultCode) {
        Toast.makeText(getContext(), ErroConvert.readErro(e,resultCode), Toast.LENGTH_SHORT).show();
    }

    /**
     * Restarts the countdown with the current delay_time, which is 600 ms after any tap, and
     * blocks back press again.
     */
    public void backFromUserCenter(){
        floatStart();
    }

}
