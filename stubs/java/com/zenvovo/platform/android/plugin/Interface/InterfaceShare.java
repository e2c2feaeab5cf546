// Stand-in for the game platform's API (com.zenvovo.platform.android): the share plug-in contract.
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;

public interface InterfaceShare {

    String getShareChannel();

    Object callFunction(Activity ctx, ZenvovoShareChannelType channelType, String functionName, Object... params);

    void share(ZenvovoShareChannelType channelType, ZenvovoShareType shareType, ParamsContainer params,
               IZenvovoShareCallBack callBack);

    void share(String channelType, String shareType, ParamsContainer params, IZenvovoShareCallBack callBack);

    void setDebugMode(boolean debugMode);

    String getSDKVersion();

    String getPluginVersion();
}
