// Stand-in for the game platform's API (com.zenvovo.platform.android): hands the channel's init, login and logout results to the game's callbacks.
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

public class BaseZenvovoGameSdkProxy {

    private static BaseZenvovoGameSdkProxy instance;

    public static BaseZenvovoGameSdkProxy getInstance() {
        if (instance == null) {
            synchronized (BaseZenvovoGameSdkProxy.class) {
                if (instance == null) {
                    instance = new BaseZenvovoGameSdkProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Reported on the activity's UI thread, so it follows work the channel queued there first.
     */
    public void BaseInitSuccess(Activity act, final IZenvovoInitCallBack initCallBack) {
        if (initCallBack == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initCallBack.onInitSuccess();
            }
        });
    }

    public void BaseLoginSuccess(IZenvovoSessionCallBack sessionCallBack, String uid, String json) {
        if (sessionCallBack != null) {
            sessionCallBack.onLoginSuccess(uid, json);
        }
    }

    public void BaseLoginFail(IZenvovoSessionCallBack sessionCallBack, String msg) {
        if (sessionCallBack != null) {
            sessionCallBack.onLoginFail(msg);
        }
    }

    public void BaseLogoutSuccess(IZenvovoSessionCallBack sessionCallBack) {
        if (sessionCallBack != null) {
            sessionCallBack.onLogoutSuccess();
        }
    }
}
