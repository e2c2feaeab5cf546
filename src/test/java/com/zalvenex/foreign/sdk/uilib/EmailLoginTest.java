/*
 * Registers an account, then signs in with it through the SDK's own login screen, typing and
 * clicking as a player does. It checks what the game's LoginCallback receives: code 20000 and a
 * data object holding the email as user_name and a non-empty uid.
 */
package com.zalvenex.foreign.sdk.uilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.api.LoginCallback;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EmailLoginTest extends SdkTestCase {

    @Test
    public void emailLoginReachesTheGame() throws Exception {
        // Each callback is stored as a code and data pair, and the wait ends on the first one.
        final List<Object[]> answers = new ArrayList<>();
        registerAccount("player@example.com", "secret1");
        FRobustApi.getInstance().startLogin(new LoginCallback() {
            @Override
            public void onCompelete(int code, JSONObject data) {
                answers.add(new Object[]{code, data});
            }
        });
        FRobustActivity sdk = launchSdkScreen();

        type(sdk, "robust_foreign_mailbox", "player@example.com");
        type(sdk, "robust_foreign_password", "secret1");
        click(sdk, "robust_foreign_login_button");
        // Login goes through the server asynchronously, so the test waits for the callback instead
        // of asserting after the click.
        waitFor(() -> !answers.isEmpty());

        assertEquals(20000, answers.get(0)[0]);
        JSONObject data = (JSONObject) answers.get(0)[1];
        assertEquals("player@example.com", data.getString("user_name"));
        assertFalse(data.getString("uid").isEmpty());
    }
}
