// Stand-in for the game platform's API (com.zenvovo.platform.android): the game's init callback.
package com.zenvovo.platform.android.game.proxy.init;

public interface IZenvovoInitCallBack {

    void onInitSuccess();
}
