package com.zalvenex.foreign.sdk.common.analytics;

import org.json.JSONObject;

/**
 * Screen events: each (id, description) pair comes from AnalyticsArrays / StatusArrays; only the
 * ids are posted, through AnalyticsHelper.
 */
public class SenceAnalyticsUtil {

    public static void analytics(String scene, String sceneDesc, String action, String actionDesc,
                                 String state, String stateDesc) {
        analytics(scene, sceneDesc, action, actionDesc, state, stateDesc, new JSONObject());
    }

    public static void analytics(String scene, String sceneDesc, String action, String actionDesc,
                                 String state, String stateDesc, JSONObject extra) {
        try {
            AnalyticsHelper.getInstance().analytics(scene, action, state,
                    extra == null ? new JSONObject().toString() : extra.toString());
        } catch (Exception e) {
            // An event that cannot be sent never stops the screen that sends it.
            e.printStackTrace();
        }
    }
}
