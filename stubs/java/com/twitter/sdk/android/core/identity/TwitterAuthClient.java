// Stand-in for Twitter Kit's TwitterAuthClient. authorize() starts an activity for result: action
// "com.twitter.sdk.android.AUTHORIZE", request code 140. The host (or a test) answers with a
// result Intent whose extras hold the account: "twitter.user_id" (a long, or a String of digits),
// "twitter.screen_name", "twitter.token", "twitter.secret". onActivityResult(140, ...) then calls
// the callback given to authorize(): success(Result<TwitterSession>) for RESULT_OK with user id,
// token and secret present, failure(TwitterException) otherwise.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    private static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
    private static final int REQUEST_CODE = 140;

    /** The callback of the authorization in progress; null when none is. */
    private Callback<TwitterSession> mPendingCallback;

    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        mPendingCallback = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || mPendingCallback == null) {
            return;
        }
        Callback<TwitterSession> callback = mPendingCallback;
        mPendingCallback = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            callback.failure(new TwitterException("Authorize failed."));
            return;
        }
        Bundle extras = data.getExtras();
        String token = extras.getString("twitter.token");
        String secret = extras.getString("twitter.secret");
        Object userId = extras.get("twitter.user_id");
        long id;
        try {
            id = Long.parseLong(String.valueOf(userId));
        } catch (NumberFormatException e) {
            callback.failure(new TwitterException("Authorize failed: no twitter.user_id"));
            return;
        }
        if (token == null || secret == null) {
            callback.failure(new TwitterException("Authorize failed: no twitter.token or twitter.secret"));
            return;
        }
        TwitterSession session = new TwitterSession(new TwitterAuthToken(token, secret), id,
                extras.getString("twitter.screen_name"));
        callback.success(new Result<>(session));
    }
}
