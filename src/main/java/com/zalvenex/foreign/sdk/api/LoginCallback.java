package com.zalvenex.foreign.sdk.api;

import org.json.JSONObject;

/**
 * Login result for the game: 20000 success (the login data), 20001 failure ({"msg":...}).
 */
public interface LoginCallback {
    void onCompelete(int code, JSONObject data);
}
