// Stand-in for the game platform's API (com.zenvovo.platform.android): result of a function called by name.
package com.zenvovo.platform.android.game.proxy;

public interface IZenvovoCallBack {

    void onSuccess(String result);

    void onError(ZenvovoException e);
}
