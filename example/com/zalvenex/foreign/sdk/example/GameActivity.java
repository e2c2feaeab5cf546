/*
 * Connects the example game to the platform's proxies and plugins. onCreate registers this
 * activity with the activity stub as both context and callback object, then starts the push plugin
 * and the share plugin. The public actions login, pay, logout and shareText are called from
 * outside; StartExample calls login once setup is done. Results come back through the interface
 * methods at the end, and each one only prints a line.
 */
package com.zalvenex.foreign.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoChargerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoLogoutActivity;
import com.zenvovo.platform.android.game.proxy.ZenvovoSessionManagerImpl;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.push.google.ZenvovoSDKPush;
import com.zenvovo.platform.android.plugin.share.twitter.ZenvovoSDKShare;

/**
 * A game on the platform: it does the platform's part (init, session login, pay, logout, share,
 * push) and prints every callback it receives.
 */
public class GameActivity extends Activity implements IZenvovoInitCallBack, IZenvovoSessionCallBack,
        IZenvovoPayCallBack, IZenvovoShareCallBack, IZenvovoPushCallBack<String> {

    /**
     * Prefixes every line with [game]. StartExample prints through this method too, so the harness
     * output and the callback output form one stream with one prefix.
     */
    static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same activity is passed four times, so init results and other callbacks from the
        // stub all land on this object.
        ZenvovoActivityStubImpl.getInstance().applicationInit(this, this, this, this);
        ZenvovoSDKPush.getInstance().initSDK(this, "push", "google");
        // startPush gets this activity as its push callback, so incoming pushes end in
        // onMessageReceived below.
        ZenvovoSDKPush.getInstance().startPush(this, "google", this);
        ZenvovoSDKShare.getInstance().initSDK(this, "share", "twitter");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes only to the share plugin; no other plugin here is handed
        // them.
        ZenvovoSDKShare.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    public void login() {
        ZenvovoSessionManagerImpl.getInstance().login(this, this);
    }

    /**
     * Packs the order into a Bundle under the key names the charger reads. order is used twice: as
     * ORDER_STRING and as the second ZenvovoPayParams argument. For example, pay("o1", "Gems",
     * "gem_60", 0.99f) gives ORDER_STRING=o1, PAY_ITEM_NAME=Gems, PAY_ITEM_STRING=gem_60 and
     * MONEY=0.99.
     */
    public void pay(String order, String itemName, String itemId, float money) {
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_STRING", order);
        bundle.putString("PAY_ITEM_NAME", itemName);
        bundle.putString("PAY_ITEM_STRING", itemId);
        bundle.putFloat("MONEY", money);
        ZenvovoChargerImpl.getInstance().pay(this, new ZenvovoPayParams(bundle, order), this);
    }

    public void logout() {
        // Logout is not a direct call; it only opens the proxy's logout activity.
        startActivity(new Intent(this, ZenvovoLogoutActivity.class));
    }

    public void shareText(String text) {
        ParamsContainer params = new ParamsContainer();
        params.put("content", text);
        // The text goes under the key content, and the share is sent as type text to the twitter
        // plugin named in onCreate.
        ZenvovoSDKShare.getInstance().share("twitter", "text", params, this);
    }

    @Override public void onInitSuccess() { print("init success"); }
    @Override public void onLoginSuccess(String uid, String json) { print("login success uid=" + uid + " " + json); }
    @Override public void onLoginFail(String msg) { print("login fail " + msg); }
    @Override public void onLogoutSuccess() { print("logout success"); }
    /**
     * Two onSuccess overloads exist, and Java tells them apart by their parameters. Three Strings
     * is the pay result; a ParamsContainer is the share result.
     */
    @Override public void onSuccess(String result, String orderId, String extras) { print("pay success order=" + orderId); }
    @Override public void onFail(String msg) { print("pay fail " + msg); }
    @Override public void onSuccess(ParamsContainer result) { print("share success " + result); }
    @Override public void onCancel() { print("share cancel"); }
    @Override public void onFailed(String msg) { print("share failed " + msg); }
    /**
     * The push callback is typed with String, so both status and msg arrive as strings.
     */
    @Override public void onMessageReceived(String status, String msg) { print("push " + status + " " + msg); }
}
