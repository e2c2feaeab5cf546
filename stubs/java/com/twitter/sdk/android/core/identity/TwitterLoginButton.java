// Stand-in for Twitter Kit's TwitterLoginButton: a click authorizes through a TwitterAuthClient
// (action "com.twitter.sdk.android.AUTHORIZE", request code 140, extras as named there) started
// from the button's activity; onActivityResult hands the result to the callback set here.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {

    private static final String TAG = "TwitterLoginButton";

    private Callback<TwitterSession> mCallback;
    private TwitterAuthClient mAuthClient;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authorize();
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        // Stores null too; Twitter Kit's setCallback throws IllegalArgumentException for it.
        this.mCallback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAuthClient != null) {
            mAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void authorize() {
        // Unwraps ContextWrappers to find the activity; Twitter Kit needs the context itself to be
        // an activity and throws at construction otherwise.
        Activity activity = findActivity(getContext());
        if (mCallback == null || activity == null) {
            Log.e(TAG, "TwitterLoginButton needs a callback and an activity to sign in");
            return;
        }
        if (mAuthClient == null) {
            mAuthClient = new TwitterAuthClient();
        }
        mAuthClient.authorize(activity, mCallback);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
