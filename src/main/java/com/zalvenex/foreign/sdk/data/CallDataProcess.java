/*
 * Extracts the inner "data" object from a response and strips its "password" key before the result
 * is handed on.
 */
package com.zalvenex.foreign.sdk.data;

import org.json.JSONObject;

public class CallDataProcess {

    public JSONObject processObainDataValue(JSONObject obj) {
        JSONObject res = null;
        try {
            res = obj.optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null: a missing or non-object "data", or a null input, yields an empty
        // object.
        if (res == null)
            res = new JSONObject();
        return res;
    }

    public JSONObject processSecretInformation(JSONObject obj){
		if (obj.has("data"))
				obj = processObainDataValue(obj);
        // Removal edits the object in place, so the caller's nested "data" object loses its
        // password too.
        obj = removePair(obj,"password");
        return obj;
    }
    /**
     * 移除JSONObject里面的key和value
     */
    private JSONObject removePair(JSONObject object, String removeKey) {
        try {
            if (object.has(removeKey)) {
                object.remove(removeKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
