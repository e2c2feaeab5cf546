/*
 * Saves the last signed-in account as a JSON string in the GlobalData key-value store, and reads
 * it back. Regular logins use the "lastLogin" key. Anonymous fast-register logins use
 * "AnonymousLogin", plus separate keys for the username and password. Every method catches its own
 * exceptions and only prints them, so callers never see a failure and get the default value
 * instead.
 */
package com.zalvenex.foreign.sdk.tools;

import android.text.TextUtils;

import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;

import org.json.JSONObject;

public class SimpleCacheTool {

    /**
     * Builds a four-field JSON record and overwrites any earlier "lastLogin" value; JSONObject.put
     * with a null value drops that key instead of storing it.
     */
    public static void saveLastLogin(String imageUrl, String nickName, String loginTime, String auth_token) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imageUrl", imageUrl);
            jsonObject.put("nickName", nickName);
            jsonObject.put("loginTime", loginTime);
            jsonObject.put("auth_token", auth_token);

            GlobalData.getInstance().getKvPreference().set("lastLogin", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike saveLastLogin, this one also records user_name and password and always writes an
     * empty imageUrl. A null argument or null data bean throws before any write, so the catch
     * leaves the store unchanged.
     */
    public static void saveAnonymousLastLogin(FastRegisterInfo fastRegisterInfo) {
        try {
            FastRegisterInfo.DataBean dataBean = fastRegisterInfo.getData();

            String imageUrl = "";
            String nickName = dataBean.getNick_name();
            String user_name = dataBean.getUser_name();
            // Adding an empty string turns the server time into text, so 12345 becomes "12345".
            String loginTime = dataBean.getServ_time() + "";
            String auth_token = dataBean.getAuth_token();
            String password = dataBean.getPassword();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imageUrl", imageUrl);
            jsonObject.put("nickName", nickName);
            jsonObject.put("user_name", user_name);
            jsonObject.put("loginTime", loginTime);
            jsonObject.put("auth_token", auth_token);
            jsonObject.put("password", password);

            // The credentials are also kept under their own keys, so they can be read without
            // parsing the JSON; clearAnonymousLastLogin removes only the JSON key, not these two.
            GlobalData.getInstance().getKvPreference().set("AnonymousLoginUserName", user_name);
            GlobalData.getInstance().getKvPreference().set("AnonymousLoginPassword", password);
            GlobalData.getInstance().getKvPreference().set("AnonymousLogin", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLastLogin() {

        // This stays "" only when the lookup throws; otherwise whatever the store returns, null
        // included, is passed back as is.
        String data = "";

        try {
            data = GlobalData.getInstance().getKvPreference().get("lastLogin");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static String getAnonymousLastLogin() {

        String data = "";

        try {
            data = GlobalData.getInstance().getKvPreference().get("AnonymousLogin");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static boolean hasLastLogin() {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing key and a failed read
        // both give false.
        return !TextUtils.isEmpty(getLastLogin());
    }

    public static void clearLastLogin() {
        try {
            GlobalData.getInstance().getKvPreference().remove("lastLogin");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearAnonymousLastLogin() {
        try {
            GlobalData.getInstance().getKvPreference().remove("AnonymousLogin");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
