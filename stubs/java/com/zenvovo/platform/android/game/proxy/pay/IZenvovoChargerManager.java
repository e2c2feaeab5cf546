// Stand-in for the game platform's API (com.zenvovo.platform.android): the channel's pay entry.
package com.zenvovo.platform.android.game.proxy.pay;

import android.app.Activity;
import android.content.Context;

public interface IZenvovoChargerManager {

    ZenvovoPayParams GetPayParams();

    void pay(Context context, ZenvovoPayParams params);

    void pay(Activity activity, ZenvovoPayParams params, IZenvovoPayCallBack payCallBack);
}
