// Stand-in for the game platform's API (com.zenvovo.platform.android): the host activity forwards its lifecycle and init here.
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

public interface IZenvovoActivityStub {

    void onCreate(Activity activity);

    void onNewIntent(Intent intent);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    Object callFunction(Activity activity, String funName, Object... params);

    void applicationInit(Activity activity, IZenvovoInitCallBack initCallBack,
                         IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack);
}
