// Stand-in for the game platform's API (com.zenvovo.platform.android): the push plug-in contract.
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import java.util.ArrayList;

public interface InterfacePush {

    void startPush(Activity ctx, String pushChannelType, Object... params);

    void closePush(Activity ctx, String pushChannelType, Object... params);

    void setAlias(String alias, String pushChannelType);

    void delAlias(String alias, String pushChannelType);

    void setTags(ArrayList<String> tags, String pushChannelType);

    void delTags(ArrayList<String> tags, String pushChannelType);

    void setDebugMode(boolean debugMode);

    String getSDKVersion();

    String getPluginVersion();

    Object callFunction(Activity ctx, String pushChannelType, String functionName, Object... params);

    String getPushChannel();
}
