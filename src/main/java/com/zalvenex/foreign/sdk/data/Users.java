/*
 * Builds a user record from a JSON response string, reading fields either from the top-level
 * object or from its nested "data" object. Every field is filled once in the constructor and is
 * only read back through getters afterwards. A key that is missing leaves its field at its
 * default, and a string that fails to parse leaves every field at its default.
 */
package com.zalvenex.foreign.sdk.data;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class Users {
  private String uid;
  /**
   * -100 remains when the response has no "type" key or parsing fails, which keeps it apart from a
   * real value such as 0.
   */
  private int type = -100;
  private String userName;
  private String nickName;
  private String authToken;
  private String accessToken;
  private String serverTime;
  private String image_url;
  private String subId;
  private String sourceData;

  public Users(String data) {
    try {
      JSONObject obj = new JSONObject(data);
      // When the payload is wrapped in "data", all later lookups read from that inner object
      // instead of the outer one.
      if (obj.has("data")) {
        obj = obj.optJSONObject("data");
      }
      if (obj.has("uid")) {
        uid = obj.optString("uid");
      }
      if (obj.has("type")) {
        type = obj.optInt("type");
        Log.e("Users", "type:" + type);
      }
      if (obj.has("user_name")) {
        userName = obj.optString("user_name");
      }

      if (obj.has("nick_name")) {
        nickName = obj.optString("nick_name");
      }

      if (obj.has("auth_token")) {
        authToken = obj.optString("auth_token");
      }

      if (obj.has("access_token")) {
        accessToken = obj.optString("access_token");
      }
      if (obj.has("serv_time")) {
        serverTime = obj.optString("serv_time");
      }

      if (obj.has("image_url")) {
        image_url = obj.optString("image_url");
      }

      // Only the first notice's "id" is kept. An empty notice array throws inside this inner try,
      // which leaves subId null while the other fields keep their values.
      if (obj.has("notice")) {
        try {
          JSONArray array = obj.optJSONArray("notice");
          JSONObject jsonObject = array.getJSONObject(0);
          subId = jsonObject.optString("id");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Assigned last, so it stays null whenever an earlier step in the outer try throws, for
      // example when data is not valid JSON.
      sourceData = data;
    } catch (Exception e) {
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
}
