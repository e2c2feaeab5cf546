/*
 * Checks that a successful login starts the heartbeat reporter, and follows the ping value carried
 * by its beats. Before each login, freshReporter shuts down the reporter's private pool and clears
 * the singleton by reflection. The next loginSuccess then builds a new reporter that beats at once
 * instead of after its interval. Beats are matched to this run by a uid made unique with nanoTime,
 * and beat waits for the n-th one.
 */
package com.zalvenex.foreign.sdk.common.oss;

import static org.junit.Assert.assertEquals;

import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.data.UsersData;

import org.joor.Reflect;
import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.stream.Collectors;

public class HeartbeatTest extends SdkTestCase {

    @Test
    public void loginStartsTheHeartbeatAndThePingCountsOnlyWhileLoggedIn() throws Exception {
        String uid = "hb" + System.nanoTime();
        // Clearing the stored login data first means the login below starts with no saved user.
        UsersData.getInstance().clearLoginData();
        freshReporter();
        FRobustApi.getInstance().setPing(7);
        GlobalData.getInstance().setLoginCallback((code, data) -> { });
        LoginProcessCenter.getInstance().addLoginTemporary("{\"status\":1,\"data\":{\"uid\":\"" + uid + "\"}}", game);
        LoginProcessCenter.getInstance().loginSuccess();
        // setPing(7) was called before the login, yet the first beat carries an empty ping.
        assertEquals("", beat(uid, 1).get("ping"));

        freshReporter();
        // Set after the first login, this ping does appear in the second beat.
        FRobustApi.getInstance().setPing(42);
        LoginProcessCenter.getInstance().loginSuccess();
        assertEquals("42", beat(uid, 2).get("ping"));
    }

    /** The reporter is a singleton that sends once per interval (minutes): stop it and start anew. */
    private static void freshReporter() {
        ScheduledExecutorService pool = Reflect.on(ReportOSS.getInstance()).get("pool");
        // The pool is null when no reporter has been started yet.
        if (pool != null) {
            pool.shutdownNow();
        }
        Reflect.on(ReportOSS.class).set("oss", null);
    }

    /** The n-th heartbeat the server accepted (signature checked, gzip body read) for this uid. */
    private static Map<String, String> beat(String uid, int n) throws Exception {
        // Waits until at least n beats for this uid have arrived. Index n - 1 then picks the n-th,
        // so n = 2 reads index 1.
        waitFor(() -> beats(uid).size() >= n);
        return beats(uid).get(n - 1);
    }

    private static List<Map<String, String>> beats(String uid) {
        return server.heartbeats().stream().filter(b -> uid.equals(b.get("user_id"))).collect(Collectors.toList());
    }
}
