package com.zalvenex.foreign.sdk.tools;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bundle to JSON: each value keeps its JSON type (an int stays a number).
 */
public class BJConversion {

    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
