// Stand-in for the game platform's API (com.zenvovo.platform.android): the game's share callback.
package com.zenvovo.platform.android.plugin.callback;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

public interface IZenvovoShareCallBack {

    void onSuccess(ParamsContainer result);

    void onCancel();

    void onFailed(String msg);
}
