// Stand-in for the game platform's API (com.zenvovo.platform.android): error handed to an IZenvovoCallBack.
package com.zenvovo.platform.android.game.proxy;

public class ZenvovoException extends Exception {

    public ZenvovoException(String message) {
        super(message);
    }
}
