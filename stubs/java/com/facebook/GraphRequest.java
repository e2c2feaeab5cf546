// Stand-in for the Facebook SDK's GraphRequest. It answers from the signed-in account (the request's
// AccessToken and the current Profile) instead of the Graph API:
//   /me or /{user id}             -> {"id": user id, "name": profile name or ""}
//   /me/picture or /{id}/picture  -> {"data": {"url": profile photo url or ""}}
//   /me/friends or /{id}/friends  -> {"data": []}  (no friends use the stand-in app)
// Without an access token, or for any other path, the response carries an error and no JSON.
// executeAsync() calls the callback before it returns.
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final Callback mCallback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        this.mAccessToken = accessToken;
        this.mGraphPath = graphPath;
        this.mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public void executeAsync() {
        GraphResponse response = answer();
        if (mCallback != null) {
            mCallback.onCompleted(response);
        }
    }

    private GraphResponse answer() {
        if (mAccessToken == null) {
            return error("An active access token must be used to query the Graph API.");
        }
        String userId = mAccessToken.getUserId();
        String name = "";
        String photoUrl = "";
        Profile profile = Profile.getCurrentProfile();
        if (profile != null && profile.id() != null && profile.id().equals(userId)) {
            name = profile.name() == null ? "" : profile.name();
            photoUrl = profile.photoUrl() == null ? "" : profile.photoUrl();
        }
        String path = mGraphPath == null ? "" : mGraphPath;
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        String[] parts = path.split("/");
        boolean self = "me".equals(parts[0]) || parts[0].equals(userId);
        try {
            if (self && parts.length == 1) {
                return new GraphResponse(new JSONObject().put("id", userId).put("name", name), null);
            }
            if (self && parts.length == 2 && "picture".equals(parts[1])) {
                JSONObject data = new JSONObject().put("url", photoUrl);
                return new GraphResponse(new JSONObject().put("data", data), null);
            }
            if (self && parts.length == 2 && "friends".equals(parts[1])) {
                return new GraphResponse(new JSONObject().put("data", new JSONArray()), null);
            }
        } catch (JSONException e) {
            return error(e.getMessage());
        }
        return error("Unsupported get request: /" + path);
    }

    private static GraphResponse error(String message) {
        return new GraphResponse(null, new FacebookRequestError(message));
    }
}
