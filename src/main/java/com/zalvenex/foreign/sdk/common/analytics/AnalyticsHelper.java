/*
 * Sends analytics events by HTTP POST to a URL built from the base URL, the app package name and a
 * channel meta-data value. Each payload puts a JSON array of events inside a device-info object,
 * base64-encodes it and sends it as the form field "data". A failed post hands each event to
 * AnalyticsDB through CacheDataAnalyticsCallback. reAnalytics later reads the stored events,
 * clears the store and resends them as one batch.
 */
package com.zalvenex.foreign.sdk.common.analytics;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;
import com.zalvenex.foreign.sdk.tools.RobustUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for Log analytic.
 */

public class AnalyticsHelper {

    private static AnalyticsHelper instance;
    private static final String SERVER_ANALYTICS_URL_BASE = ServiceGenerator.SERVER_ANALYTICS_URL;
    /**
     * Filled in by the constructor, which reads GlobalData's app context, so the first getInstance
     * must come after that context is set.
     */
    private static String SERVER_ANALYTICS_URL = "";
    /**
     * Built while the object is constructed. If it comes out null or empty, generateAnalyticsInfo
     * builds it again when first needed.
     */
    private String analyticsJsonContent = generateDeviceInfo();
    private AnalyticsReport report;

    private AnalyticsHelper() {
        SERVER_ANALYTICS_URL = getUrl();
        report = new AnalyticsReport();
        report.setDelivery(new ResponseDelivery());
    }

    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    public void reAnalytics() {
        try {
            List<String> jsons = AnalyticsDB.getInstance().getDBData();
            if (jsons == null || jsons.size() == 0)
                return;
            JSONArray array = new JSONArray();
            for (String s : jsons) {
                // Each stored entry must be a JSON object. One bad entry throws before clearDB, so
                // nothing is cleared or sent.
                array.put(new JSONObject(s));
            }
            // Sent once: a failed post caches the events again.
            AnalyticsDB.getInstance().clearDB();
            analytics(array.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * content must be a JSON array string, because the payload and the failure callback both parse
     * it as one.
     */
    public void analytics(String content) {
        Map<String, String> params = new HashMap<>();
        // If content is not an array, the payload holds the device fields without "data". On
        // failure, the callback then cannot parse content and stores nothing.
        params.put("data", RobustUtils.base64Encode(generateAnalyticsInfo(content)));

        report.requestEnqueueByPost(SERVER_ANALYTICS_URL, params, new CacheDataAnalyticsCallback(content));
    }

    /**
     * Wraps a single event in a one-element array so it takes the same path as a batch.
     */
    public void analytics(String scene, String action, String state, String extra) {
        JSONArray userDatas = new JSONArray();
        userDatas.put(baleUserData(scene, action, state, extra));
        analytics(userDatas.toString());
        Logger.e("erro2", userDatas.toString());
    }

    /**
     * extra is stored first as plain text and then replaced by its parsed object. For "{\"a\":1}"
     * this gives "extra":{"a":1}. If parsing fails, extra stays text and time and lifeId are left
     * out.
     */
    private JSONObject baleUserData(String scene, String action, String state, String extra) {
        JSONObject data = new JSONObject();
        try {
            data.put("scene", scene);
            data.put("action", action);
            data.put("state", state);
            data.put("extra", extra);
            JSONObject ext = new JSONObject(extra);
            data.put("extra", ext);
            data.put("time", System.currentTimeMillis());
            data.put("lifeId", GlobalData.getInstance().getLifeId());
        } catch (JSONException e) {
            Log.e("erro", e.toString());
        }
        return data;
    }

    private String getStorageUserDatas() {
        return null;
    }

    private void addStorageUserData(String scene, String action, String state, String extra) {
        baleUserData(scene, action, state, extra);
    }

    private String generateAnalyticsInfo(String scene, String action, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("scene", scene);
            json.put("action", action);
            json.put("extra", extra);
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            Log.e("erro", e.toString());
        }
        return generateAnalyticsInfo(json.toString());
    }

    /**
     * Returns the device fields plus "data":[...]. It returns "" only when the stored device JSON
     * cannot be parsed.
     */
    private String generateAnalyticsInfo(String content) {
        if (TextUtils.isEmpty(analyticsJsonContent)) {
            String tempDeviceInfoJson = generateDeviceInfo();
            if (TextUtils.isEmpty(tempDeviceInfoJson)) {
                tempDeviceInfoJson = new JSONObject().toString();
            }
            analyticsJsonContent = tempDeviceInfoJson;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(analyticsJsonContent);
            jsonObject.put("data", new JSONArray(content));
        } catch (JSONException e) {
            Log.e("erro", e.toString());
        }
        return jsonObject == null ? "" : jsonObject.toString();
    }

    /**
     * Width and height are stored as strings because of the "" concatenation. Any JSON error gives
     * null.
     */
    private String generateDeviceInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("device", RobustUtils.getDeviceIMEI());
            jsonObject.put("sysid", RobustUtils.getSystemId());
            jsonObject.put("sysver", RobustUtils.getSystemVer());
            jsonObject.put("model", RobustUtils.getDeviceModel());
            jsonObject.put("width", "" + RobustUtils.getScreenWidth());
            jsonObject.put("height", "" + RobustUtils.getScreenHeight());
        } catch (JSONException e) {
            Log.e("erro", e.toString());
            jsonObject = null;
        }
        return jsonObject == null ? null : jsonObject.toString();
    }


    /**
     * Produces base + package name + "/" + channel value. The "" passed in is the fallback when
     * the meta-data entry is absent.
     */
    private String getUrl() {
        return SERVER_ANALYTICS_URL_BASE + GlobalData.getInstance().getAppContext().getPackageName()
                + File.separator
                + RobustUtils.getMetaData("MANIFEST_META_CHID", "");
    }

    /**
     * Keeps the exact content of its request so a failed post can store each event again.
     */
    class CacheDataAnalyticsCallback implements AnalyticsCallback {

        private String data;

        public CacheDataAnalyticsCallback(String content) {
            this.data = content;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            // Stores each element on its own so reAnalytics can gather them into one new batch.
            try {
                if (!TextUtils.isEmpty(data)) {
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        AnalyticsDB.getInstance().add(array.getJSONObject(i).toString());
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onResponse(Response response) {
            Logger.e("analytics", "anaylytics success");
        }

        @Override
        public void onComplete(String url, String body) {
            if (!TextUtils.isEmpty(body)) {
            }
        }
    }// end-class.
}// end-class.
