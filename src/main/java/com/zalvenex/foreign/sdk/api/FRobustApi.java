/*
 * Acts as the SDK's public entry point. The static init requests permissions, records the context,
 * sets up the utility libraries and loads GlobalData from the init bundle. After that, the
 * instance methods store the caller's callback in GlobalData and open FRobustActivity. The
 * activity gets a "first_fragment" extra that names the screen to show first. Pay and ping are
 * acted on only while GlobalData reports a logged-in user. startLogin, startPay and setPing print
 * any exception instead of throwing it.
 */
package com.zalvenex.foreign.sdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.common.oss.ReportOSS;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.PayProcessCenter;
import com.zalvenex.foreign.sdk.tools.BJConversion;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.PermissionUtils;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.tools.kiss.KissTools;
import com.zalvenex.foreign.sdk.uilib.fragment.GoogleLoginOutActivity;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginedFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.PayFragment;

public class FRobustApi {
    private static FRobustApi INSTANCE;
    private static final int FLAG = 888;

    public static FRobustApi getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FRobustApi();
        }
        return INSTANCE;
    }

    //外部接口//
    public static void init(Activity context, Bundle initParams) {
        // A failed permission request is caught, so the rest of init still runs.
        try {
            PermissionUtils permissionUtils = new PermissionUtils();
            permissionUtils.requestPermission(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //录入全局data
        GlobalData.getInstance().setAppContext(context);
        //Utils util
        Utils.init(context.getApplication());
        //KISS
        KissTools.setContext(context.getApplicationContext());
        //广告id
        IdentifierUtil.init(context.getApplicationContext());

        //初始化initData
        GlobalData.getInstance().init(initParams);

    }

    /**
     * Key names for the initParams bundle passed to init.
     */
    public interface InitParamsKey {
        String CKEY = "ckey";
    }

    /**
     * With no cached last login, LoginFragment opens. With one, LoginFragment still opens if the
     * stored flag isShowFasterRegister is true, otherwise LoginedFragment. The callback is stored
     * before the activity starts so the UI can report back.
     */
    public void startLogin(LoginCallback loginCallback) {
        try {
            GlobalData.getInstance().setLoginCallback(loginCallback);
            //设置首个登录页
            Bundle bundle = new Bundle();
            if (SimpleCacheTool.hasLastLogin()) {
                boolean isShowFasterRegister = GlobalData.getInstance().getKvPreference().getBoolean("isShowFasterRegister");
                if (isShowFasterRegister) {
                    bundle.putString("first_fragment",
                            LoginFragment.class.getName());
                } else {
                    bundle.putString("first_fragment",
                            LoginedFragment.class.getName());
                }
            } else {
                bundle.putString("first_fragment",
                        LoginFragment.class.getName());
            }
            ActivityUtils.startActivity(bundle, FRobustActivity.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens GoogleLoginOutActivity with an empty bundle. The listener from setLoginOutListener is
     * kept in GlobalData for that flow.
     */
    public void loginOut() {
        Bundle bundle = new Bundle();
        ActivityUtils.startActivity(bundle, GoogleLoginOutActivity.class);
    }

    public void setLoginOutListener(LoginOutListener loginOutListener) {
        GlobalData.getInstance().setLoginOutListener(loginOutListener);
    }

    /**
     * When no user is logged in, nothing happens and payCallback is neither stored nor called.
     * Otherwise the info bundle is turned into JSON and queued in PayProcessCenter before
     * PayFragment opens.
     */
    public void startPay(Bundle info, PayCallback payCallback) {
        try {
            if (checkPayNecessary()) {
                GlobalData.getInstance().setPayCallback(payCallback);
                PayProcessCenter.getInstance().addPayTemporary(BJConversion.bundleToJson(info).toString());
                Bundle bundle = new Bundle();
                bundle.putString("first_fragment",
                        PayFragment.class.getName());
                ActivityUtils.startActivity(bundle, FRobustActivity.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When no user is logged in, the ping value is dropped without notice.
     */
    public void setPing(int ping) {
        try {
            if (GlobalData.getInstance().isLogined()) {
                ReportOSS.getInstance().setPing(ping);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkInit() {

    }

    /**
     * The only precondition for paying is the login state in GlobalData.
     */
    private boolean checkPayNecessary() {
        return GlobalData.getInstance().isLogined();
    }
}
