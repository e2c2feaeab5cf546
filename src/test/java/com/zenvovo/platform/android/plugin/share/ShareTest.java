/*
 * Robolectric tests that drive the Facebook and Twitter share plug-ins on the test game activity
 * and check what they start and report. Each test initialises a plug-in, calls share or
 * callFunction, then uses answer() to take the screen the plug-in started and feed an OK result
 * back through onActivityResult. The shared callBack appends every outcome to results, so a test
 * checks both which shares finished and their order.
 */
package com.zenvovo.platform.android.plugin.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.login.LoginManager;
import com.facebook.share.widget.LikeView;
import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zenvovo.platform.android.game.proxy.IZenvovoActivityStub;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.facebook.ZenvovoSDKShare;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareTest extends SdkTestCase {
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();
    private final IZenvovoShareCallBack callBack = new IZenvovoShareCallBack() {
        @Override
        public void onSuccess(ParamsContainer result) {
            // Success records the "extern" value set by params(), such as "fb-text", so the list
            // shows which share completed.
            results.add(result.getString("extern"));
        }

        @Override
        public void onCancel() {
            results.add("cancel");
        }

        @Override
        public void onFailed(String msg) {
            results.add("failed " + msg);
        }
    };

    @Test
    public void facebookTextAndPhotoSharesReportSuccess() {
        ZenvovoSDKShare fb = ZenvovoSDKShare.getInstance();
        fb.initSDK(game, "share", "facebook");
        ParamsContainer text = params("fb-text");
        text.put(ZenvovoShareKey.title, "New record");
        text.put(ZenvovoShareKey.contenturl, "https://game.example/record");
        fb.share(ZenvovoShareChannelType.facebook, ZenvovoShareType.text, text, callBack);
        // The Intent the plug-in started names, in its "facebook.share.content" extra, the content
        // class built for a text share.
        assertEquals("ShareLinkContent", answer(fb).getStringExtra("facebook.share.content"));

        // Granting storage access first lets the photo share go straight to its share screen;
        // without it the plug-in asks for the permission, as the next test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ParamsContainer photo = params("fb-photo");
        photo.put(ZenvovoShareKey.imagepath, "/sdcard/Pictures/record.png");
        fb.share(ZenvovoShareChannelType.facebook, ZenvovoShareType.photo, photo, callBack);
        assertEquals("SharePhotoContent", answer(fb).getStringExtra("facebook.share.content"));
        assertEquals(Arrays.asList("fb-text", "fb-photo"), results);
    }

    @Test
    public void facebookPhotoShareReportsARefusedPermission() {
        ZenvovoSDKShare fb = ZenvovoSDKShare.getInstance();
        fb.initSDK(game, "share", "facebook");
        ParamsContainer photo = params("fb-photo");
        photo.put(ZenvovoShareKey.imagepath, "/sdcard/Pictures/record.png");
        fb.share(ZenvovoShareChannelType.facebook, ZenvovoShareType.photo, photo, callBack);
        // The denial is returned with the request code of the plug-in's own permission request, so
        // the plug-in matches it to the pending photo share and reports "permission deny".
        fb.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("failed permission deny"), results);
    }

    @Test
    public void facebookLikeAndFriendList() throws Exception {
        ZenvovoSDKShare fb = ZenvovoSDKShare.getInstance();
        fb.initSDK(game, "share", "facebook");
        fb.callFunction(game, "faceBookLike", "{\"likeurl\":\"https://game.example/page\"}");
        AlertDialog like = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(like.isShowing() && holdsLikeView(like.getWindow().getDecorView()));

        LoginManager.getInstance().logOut(); // not signed in: the friend list signs in first
        fb.callFunction(game, "faceBookFriendList", new IZenvovoCallBack() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onError(ZenvovoException e) {
                results.add("error " + e.getMessage());
            }
        });
        // The sign-in screen is answered with a user id and token, which completes the login the
        // friend list waits on.
        answer(fb, new Intent().putExtra("facebook.user_id", "fb-4711").putExtra("facebook.token", "fb-token"));
        // Only a success result parses here: an "error ..." entry would make the JSONObject
        // constructor throw. The friend list comes back with an empty "data" array.
        assertEquals(0, new JSONObject(results.get(0)).getJSONArray("data").length());
    }

    @Test
    public void twitterTextAndPhotoSharesReportSuccess() {
        com.zenvovo.platform.android.plugin.share.twitter.ZenvovoSDKShare tw =
                com.zenvovo.platform.android.plugin.share.twitter.ZenvovoSDKShare.getInstance();
        tw.initSDK(game, "share", "twitter");
        ParamsContainer text = params("tw-text");
        text.put("content", "New record: 120");
        tw.share(ZenvovoShareChannelType.twitter, ZenvovoShareType.text, text, callBack);
        assertEquals("New record: 120", answer(tw).getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ParamsContainer photo = params("tw-photo");
        photo.put("content", "Look");
        photo.put("imagePath", "file:///sdcard/Pictures/record.png");
        // The same share given channel and type as plain strings instead of enum values.
        tw.share("twitter", "photo", photo, callBack);
        assertEquals("image/*", answer(tw).getType());
        assertEquals(Arrays.asList("tw-text", "tw-photo"), results);
    }

    /**
     * Depth-first search of the dialog's view tree: only ViewGroups enter the loop, and true is
     * returned as soon as any descendant is a LikeView.
     */
    private static boolean holdsLikeView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holdsLikeView(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return view instanceof LikeView;
    }

    private static ParamsContainer params(String extern) {
        ParamsContainer params = new ParamsContainer();
        params.put("extern", extern);
        return params;
    }

    /**
     * Answers with an empty Intent when the plug-in needs only RESULT_OK.
     */
    private Intent answer(IZenvovoActivityStub plugin) {
        return answer(plugin, new Intent());
    }

    /** Answers the screen the plug-in started and forwards the result to it, as the host does. */
    private Intent answer(IZenvovoActivityStub plugin, Intent result) {
        // Each call takes the next started-for-result entry, so repeated calls answer screens in
        // the order the plug-in started them.
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // The request code is passed back unchanged so the plug-in can tell which of its requests
        // this result belongs to.
        plugin.onActivityResult(game, started.requestCode, Activity.RESULT_OK, result);
        return started.intent;
    }
}
