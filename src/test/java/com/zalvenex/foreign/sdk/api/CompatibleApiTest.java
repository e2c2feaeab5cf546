/*
 * Drives CompatibleApi the way a game does, on top of the SDK test setup. Before each test, both
 * singletons are cleared and a new FragmentActivity inits the API. Login tests pick a platform,
 * start the login, and answer the sign-in request that login started with a crafted Intent. They
 * then read the OnLogin data and wait until UsersData holds the expected server user. Other tests
 * cover logout through the listener in GlobalData and a cancelled Facebook share, checking the log
 * lines.
 */
package com.zalvenex.foreign.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.login.CompatibleLogin;

import org.joor.Reflect;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

public class CompatibleApiTest extends SdkTestCase {
    private FragmentActivity host;
    private CompatibleApi api;

    /** A game process starts with neither singleton; CompatibleLogin keeps the first activity it gets. */
    @Before
    public void newGameProcess() {
        // Clearing the instance fields through jOOR makes getInstance and GetInstance build new
        // objects. Without this, CompatibleLogin would keep the previous test's activity.
        Reflect.on(CompatibleApi.class).set("instance", null);
        Reflect.on(CompatibleLogin.class).set("mInstance", null);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        api = CompatibleApi.getInstance();
        api.init(host);
    }

    @Test
    public void googleLoginLogsIntoTheServerAndLoginOutSignsGoogleOut() throws Exception {
        // Google needs its login params set on the host before startLogin. The other platforms in
        // this test class only set the platform.
        api.setGoogleLoginParams(host);
        // The Intent extras stand for the signed-in Google account. The last argument is the user
        // name the server is expected to hold for it.
        JSONObject account = login("Google", new Intent().putExtra("google.id", "g-compat-1")
                .putExtra("google.display_name", "Ann").putExtra("google.id_token", "g-id-token"), "tp2_g-compat-1");
        assertEquals("g-compat-1", account.getString("user_id"));
        assertEquals("g-id-token", account.getString("token"));
        assertEquals("Ann", account.getString("nick_name"));
        // One-element arrays let the lambda below record the logout code and data.
        int[] code = {-1};
        JSONObject[] logout = new JSONObject[1];
        GlobalData.getInstance().setLoginOutListener((c, data) -> { code[0] = c; logout[0] = data; });
        CompatibleLogin.GetInstance(host).LoginOut(host);
        waitFor(() -> logout[0] != null);
        // Code 0 with an OnLogout FuncName under compatibleExtra is what the listener receives for
        // this logout.
        assertEquals(0, code[0]);
        assertEquals("OnLogout", logout[0].getJSONObject("compatibleExtra").getString("FuncName"));
        assertFalse(GlobalData.getInstance().isLogined());
        // Logout must also sign Google out, which the test sees only through its log line.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("google已经登出")));
    }

    @Test
    public void facebookAndTwitterLoginsTakeTheirOwnResultPaths() throws Exception {
        login("Facebook", new Intent().putExtra("facebook.user_id", "fb-compat-1")
                .putExtra("facebook.token", "fb-token"), "tp5_fb-compat-1");
        // The Twitter user id is a long extra, and the expected server name ends in its digits,
        // 4711.
        login("Twitter", new Intent().putExtra("twitter.user_id", 4711L).putExtra("twitter.screen_name", "ann")
                .putExtra("twitter.token", "tw-token").putExtra("twitter.secret", "tw-secret"), "tp3_4711");
    }

    /**
     * Logs in as the game does, answering the sign-in screen; checks the OnLogin data and that the
     * server logged in (or made) the third-party account, whose login the SDK keeps.
     */
    private JSONObject login(String platform, Intent signedIn, String serverUser) throws Exception {
        // The platform name is given as written; account_type must come back as its lowercase
        // form.
        api.setLoginPlatform(platform);
        api.startLogin();
        // The sign-in request the SDK started is taken from the host. Its own requestCode is
        // passed back so that onActivityResult routes the result to that platform.
        IntentForResult signIn = shadowOf(host).getNextStartedActivityForResult();
        api.onActivityResult(signIn.requestCode, Activity.RESULT_OK, signedIn);
        JSONObject onLogin = api.getUnityLoginData();
        assertEquals("OnLogin", onLogin.getString("FuncName"));
        assertEquals(platform.toLowerCase(), onLogin.getJSONObject("json").getString("account_type"));
        // The server login runs on other threads, so the test runs the looper until UsersData
        // shows the expected user name.
        waitFor(() -> UsersData.getInstance().getUsers() != null
                && serverUser.equals(UsersData.getInstance().getUsers().getUserName()));
        return onLogin.getJSONObject("json");
    }

    @Test
    public void facebookShareShowsThePhoto() {
        api.setFacebookInit();
        // The share starts a screen for result on the host, which is where the checks below read
        // it.
        CompatibleLogin.GetInstance(host).ShareFaceBook("https://game.example", "Record", "/sdcard/record.png", "New record");
        Intent share = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.SHARE", share.getAction());
        assertEquals("ShareMediaContent", share.getStringExtra("facebook.share.content"));
        // The share screen's result reaches the share callback, which logs a cancel.
        Logger.addLogAdapter(new AndroidLogAdapter());
        // A cancelled result with no data should reach the share callback and produce the cancel
        // log.
        api.onActivityResult(64207, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("share canceled")));
    }
}
