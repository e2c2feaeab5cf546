// Stand-in for the Facebook SDK's ShareDialog. show() starts an activity for result: action
// "com.facebook.SHARE", request code 64207, extra "facebook.share.content" = the content's class
// name (ShareLinkContent, SharePhotoContent or ShareMediaContent). The host (or a test) answers;
// fed back through CallbackManager.onActivityResult:
//   extra "facebook.error" (a message)   -> FacebookCallback.onError
//   result code other than RESULT_OK     -> onCancel
//   RESULT_OK                            -> onSuccess(Sharer.Result with extra "facebook.post_id")
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    private static final String ACTION_SHARE = "com.facebook.SHARE";

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        this.mActivity = activity;
    }

    /** The stand-in's share screen takes every kind of ShareContent. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType != null;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(CallbackManager.SHARE_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (callback == null) {
                    return;
                }
                if (data != null && data.hasExtra("facebook.error")) {
                    callback.onError(new FacebookException(data.getStringExtra("facebook.error")));
                } else if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("facebook.post_id")));
                }
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra("facebook.share.content", content.getClass().getSimpleName());
        mActivity.startActivityForResult(intent, CallbackManager.SHARE_REQUEST_CODE);
    }
}
