// Stand-in for the game platform's API (com.zenvovo.platform.android): the game's push callback.
package com.zenvovo.platform.android.plugin.callback;

public interface IZenvovoPushCallBack<T> {

    void onMessageReceived(String status, T msg);
}
