package com.zalvenex.foreign.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.vending.billing.BillingServiceStandIn;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.server.SdkServer;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.Callable;

/** Starts the server stand-in once, points the SDK at it, and inits the SDK from a game activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected static SdkServer server;
    protected Activity game;
    protected BillingServiceStandIn billing;

    @Before
    public void initSdk() throws Exception {
        if (server == null) {
            server = new SdkServer("demo_cid").start();
        }
        System.setProperty("foreign.sdk.server", server.url());
        // GlobalData caches its KV store; bind it to this test's fresh application.
        ReflectionHelpers.setField(GlobalData.getInstance(), "kvPreference", null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString(FRobustApi.InitParamsKey.CKEY, "demo-client-key");
        FRobustApi.init(game, params);
    }

    /** Offers the billing stand-in as Play's billing service; call before a pay screen starts. */
    protected void bindBilling() {
        Application app = RuntimeEnvironment.getApplication();
        billing = new BillingServiceStandIn(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BillingServiceStandIn.bindIntent(),
                new ComponentName(BillingServiceStandIn.BILLING_PACKAGE, BillingServiceStandIn.class.getName()), billing);
    }

    /** Creates an email account on the server directly, as another device would have. */
    protected static void registerAccount(String email, String password) throws Exception {
        post("register", "user_name", email, "password", password);
    }

    /** Posts a signed form to the server directly; its answer must be status 1. */
    protected static JSONObject post(String path, String... kv) throws Exception {
        Map<String, String> form = new TreeMap<>();
        for (int i = 0; i < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        form.put("signatrue", server.sign(form));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
        JSONObject answer = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        if (answer.getInt("status") != 1) throw new AssertionError(path + ": " + answer);
        return answer;
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds (the server answers on
     * other threads; screens wait on timers).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Launches the activity the SDK last started, as the system would. */
    protected static <T extends Activity> T launchStarted(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static FRobustActivity launchSdkScreen() {
        return launchStarted(FRobustActivity.class);
    }

    /** Answers the sign-in the SDK started from the activity, as the provider's screen would. */
    protected static void answer(Activity sdk, String action, int requestCode, Intent account) {
        ShadowActivity.IntentForResult started = shadowOf(sdk).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        shadowOf(sdk).receiveResult(started.intent, Activity.RESULT_OK, account);
    }

    protected static <V extends View> V view(Activity activity, String idName) {
        return (V) activity.findViewById(IdentifierUtil.getId(idName));
    }

    protected static void type(Activity activity, String idName, String text) {
        ((EditText) view(activity, idName)).setText(text);
    }

    protected static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
