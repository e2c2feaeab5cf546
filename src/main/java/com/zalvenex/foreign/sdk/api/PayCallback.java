package com.zalvenex.foreign.sdk.api;

import org.json.JSONObject;

/**
 * Pay result for the game: 10000 success, 10001 fail, 10002 waiting, 10003 cancel.
 */
public interface PayCallback {
    void onCompelete(int code, JSONObject data);
}
