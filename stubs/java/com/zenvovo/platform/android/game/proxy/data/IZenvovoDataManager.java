// Stand-in for the game platform's API (com.zenvovo.platform.android): the channel's data-report entry.
package com.zenvovo.platform.android.game.proxy.data;

import android.app.Activity;

public interface IZenvovoDataManager {

    void setDatas(Activity activity, ZenvovoDataTypes dataTypes, ParamsContainer paramsContainer);
}
