/*
 * Holds user fields parsed from a JSON account response string. The constructor unwraps an
 * optional "data" object and copies each known key only when it is present. It takes subId from
 * the id of the first "notice" element and keeps the raw input as sourceData. The getters just
 * return the stored values.
 */
package com.zalvenex.foreign.sdk.data;

import org.json.JSONObject;

public class AnonymousUsers {
    private String serverTime;
    private String userName;
    private String nickName;
    private String authToken;
    private String image_url;
    private String uid;
    private String accessToken;
    private String password ;
    private String sourceData;
    private String subId;
    /**
     * -100 stays when the response has no "type" key.
     */
    private  int type = -100;

    public AnonymousUsers(String user){
        try {
            JSONObject json = new JSONObject(user);
            // If "data" is present but not an object, optJSONObject returns null and the next has
            // call throws, leaving every field unset.
            if (json.has("data"))
                json=json.optJSONObject("data");
            if (json.has("uid"))
                this.uid = json.optString("uid");
            if (json.has("type"))
                this.type = json.optInt("type");
            if (json.has("user_name"))
                this.userName = json.optString("user_name");
            if (json.has("nick_name"))
                this.nickName = json.optString("nick_name");
            if (json.has("auth_token"))
                this.authToken = json.optString("auth_token");
            if (json.has("access_token"))
                this.accessToken = json.optString("access_token");
            if (json.has("serv_time"))
                this.serverTime = json.optString("serv_time");
            if (json.has("image_url"))
                this.image_url = json.optString("image_url");
            if (json.has("password"))
                this.password = json.optString("password");
            if(json.has("notice")){
                try {
                    // An empty or malformed notice array only leaves subId null; the other fields
                    // are still kept.
                    subId = json.optJSONArray("notice").getJSONObject(0).optString("id");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Set last, so invalid JSON leaves sourceData null as well as the fields.
            sourceData = user;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public String getSourceData() {
        return sourceData;
    }

    public String getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getImage_url() {
        return image_url;
    }
    public String getSubId() {
        return subId;
    }

    public String getPassword() {
        return password;
    }
}
