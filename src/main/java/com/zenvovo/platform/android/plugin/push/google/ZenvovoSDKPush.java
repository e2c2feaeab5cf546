/*
 * Exposes the Google push channel to the game's plugin layer as a singleton that hands its real
 * work to the Fcm singleton. The host calls initSDK first, which reads the Firebase settings and
 * starts Firebase. It then calls startPush to request a token and pass in an
 * IZenvovoPushCallBack<String>, and closePush to delete the instance ID and token. onCreate passes
 * the launching activity's extras to that callback, so a tapped notification reaches the game. The
 * alias, tag and debug-mode hooks are empty, and the remaining lifecycle hooks either do nothing
 * or only log.
 */
package com.zenvovo.platform.android.plugin.push.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfacePush;
import com.zenvovo.platform.android.plugin.push.google.fcm.Fcm;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenvovoSDKPush extends ZenvovoStatActivityStub implements InterfacePush{
    private static ZenvovoSDKPush mInstance;
    private String TAG = ZenvovoSDKPush.class.getSimpleName();
    /**
     * Lazily builds the one shared instance under a class lock, checking again inside the lock so
     * that two threads passing the first null test still create only one.
     */
    public static ZenvovoSDKPush getInstance(){
        if (null == mInstance){
            synchronized (ZenvovoSDKPush.class){
                if (null == mInstance){
                    mInstance = new ZenvovoSDKPush();
                }
            }
        }
        return mInstance;
    }
    /**
     * 初始化SDK信息
     *
     * @param ctx
     * @param typePlugin 使用的插件
     * @param channel    所属厂商
     */
    public void initSDK(Activity ctx, String typePlugin, String channel) {
        Log.e(TAG,"----------->initSDK,typePlugin:"+typePlugin+",channel:"+channel);
        // Fcm keeps this activity and the Firebase settings that match the given plugin type and
        // channel; startPush and closePush depend on the Firebase app that this call initializes.
        Fcm.getInstance().init(ctx,typePlugin,channel);
    }
    @Override
    public void applicationInit(Activity ctx, IZenvovoInitCallBack initCallBack, IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {

    }

    @Override
    public void onCreate(Activity ctx) {
        Log.e("ZenvovoSDKPush","----------->onCreate");
        // Hands any extras on the launching intent to the callback stored by startPush, so the
        // game only receives them if startPush has already run in this process.
        Fcm.getInstance().onCreate(ctx);
    }

    @Override
    public void onStart(Activity ctx) {

    }

    @Override
    public void onRestart(Activity ctx) {

    }

    @Override
    public void onResume(Activity ctx) {
        Log.e("ZenvovoSDKPush","----------->onResume");
    }

    @Override
    public void onStop(Activity ctx) {

    }

    @Override
    public void onPause(Activity ctx) {
        Log.e("ZenvovoSDKPush","----------->onPause");
    }

    @Override
    public void onDestroy(Activity ctx) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * @param params 第一个参数为JSONObject，SmallIcon对应的值是 string
     */
    public void setSmallIcon(Activity ctx, Object... params) {
        try {
            // Expects params[0] to be a JSONObject such as {"SmallIcon":"ic_push"}; a missing key
            // raises JSONException, which is only printed, while an empty params array or a first
            // argument of another type is not caught here.
            String SmallIcon = ((JSONObject) params[0]).getString("SmallIcon");
            Fcm.getInstance().setSmallIcon(SmallIcon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param params 第一个参数为JSONObject，LargeIcon 对应的值是 string
     */
    public void setLargeIcon(Activity ctx, Object... params) {
        try {
            // Same contract as setSmallIcon but reads the LargeIcon key; the value is stored in
            // Fcm, where getLargeIcon returns it.
            String LargeIcon = ((JSONObject) params[0]).getString("LargeIcon");
            Fcm.getInstance().setLargeIcon(LargeIcon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object callFunction(Activity ctx,String FunctionName, Object... params) {
        // Name-based dispatch goes through ZenvovoPluginHelper with the singleton as target.
        return ZenvovoPluginHelper.callFunction(ctx,getInstance(),FunctionName,params);
    }

    @Override
    public void startPush(Activity ctx, String PushChannelType, Object... params) {
        Log.e("ZenvovoSDKPush","****invoke--startPush,channel:"+PushChannelType);
        // PushChannelType is only logged; params are passed on so Fcm can pick out an
        // IZenvovoPushCallBack<String>.
        Fcm.getInstance().startPush(params);
    }

    @Override
    public void closePush(Activity ctx, String PushChannelType, Object... params) {
        // PushChannelType and params play no part in unregistering; Fcm deletes the Firebase
        // instance ID and the token for the configured project.
        Fcm.getInstance().closePush(params);
    }

    @Override
    public void setAlias(String alias, String PushChannelType) {

    }

    @Override
    public void delAlias(String alias, String PushChannelType) {

    }

    @Override
    public void setTags(ArrayList<String> tags, String PushChannelType) {

    }

    @Override
    public void delTags(ArrayList<String> tags, String PushChannelType) {

    }

    @Override
    public void setDebugMode(boolean debugMode) {

    }

    @Override
    public String getSDKVersion() {
        // Both version getters return null, so callers must cope with a missing version.
        return null;
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public Object callFunction(Activity ctx,String PushChannelType, String FunctionName, Object... params) {
        // PushChannelType is ignored, so FunctionName is resolved exactly as in the three-argument
        // overload.
        return ZenvovoPluginHelper.callFunction(ctx,getInstance(),FunctionName,params);
    }

    @Override
    public String getPushChannel() {
        return "google";
    }
}
