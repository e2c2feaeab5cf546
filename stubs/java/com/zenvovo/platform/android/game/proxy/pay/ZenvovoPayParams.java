// Stand-in for the game platform's API (com.zenvovo.platform.android): a game's pay request.
package com.zenvovo.platform.android.game.proxy.pay;

import android.os.Bundle;

/**
 * The game's Bundle carries ORDER_STRING, PAY_ITEM_NAME, PAY_ITEM_STRING (Strings) and MONEY (a
 * float); extrasParams is handed back to the game on success.
 */
public class ZenvovoPayParams {

    private Bundle mBundle;
    private String mExtrasParams;

    public ZenvovoPayParams(Bundle bundle, String extrasParams) {
        this.mBundle = bundle;
        this.mExtrasParams = extrasParams;
    }

    public Bundle getmBundle() {
        return mBundle;
    }

    public String getmExtrasParams() {
        return mExtrasParams;
    }
}
