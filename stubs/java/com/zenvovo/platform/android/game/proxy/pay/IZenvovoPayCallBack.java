// Stand-in for the game platform's API (com.zenvovo.platform.android): the game's pay callback.
package com.zenvovo.platform.android.game.proxy.pay;

public interface IZenvovoPayCallBack {

    void onSuccess(String result, String orderId, String extrasParams);

    void onFail(String msg);
}
