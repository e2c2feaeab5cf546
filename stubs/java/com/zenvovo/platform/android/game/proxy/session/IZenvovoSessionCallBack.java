// Stand-in for the game platform's API (com.zenvovo.platform.android): the game's login/logout callback.
package com.zenvovo.platform.android.game.proxy.session;

public interface IZenvovoSessionCallBack {

    /**
     * @param uid  the channel user id
     * @param json the channel's login data as a JSON string
     */
    void onLoginSuccess(String uid, String json);

    void onLoginFail(String msg);

    void onLogoutSuccess();
}
