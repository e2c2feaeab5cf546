package com.zalvenex.foreign.sdk.api;

import org.json.JSONObject;

/**
 * Logout notice for the game, code 0 with {"compatibleExtra":{"FuncName":"OnLogout",...}}.
 */
public interface LoginOutListener {
    void onLoginOut(int code, JSONObject data);
}
