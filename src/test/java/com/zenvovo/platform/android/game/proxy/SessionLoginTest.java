/*
 * Logs in with an email account through the platform session manager and checks what reaches its
 * callback. On success the callback stores the uid and the JSON; on failure it stores only a
 * message in result[1]. Waiting on result[1] therefore ends on either outcome, and a failure then
 * fails the assertions that follow because result[0] is still null.
 */
package com.zenvovo.platform.android.game.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

import org.json.JSONObject;
import org.junit.Test;

public class SessionLoginTest extends SdkTestCase {

    @Test
    public void platformLoginReachesTheSessionCallback() throws Exception {
        final String[] result = new String[2];
        registerAccount("platform2@example.com", "password2");
        ZenvovoSessionManagerImpl.getInstance().login(game, new IZenvovoSessionCallBack() {
            @Override
            public void onLoginSuccess(String uid, String json) {
                result[0] = uid;
                result[1] = json;
            }

            @Override
            public void onLoginFail(String msg) {
                result[1] = "failed: " + msg;
            }

            @Override
            public void onLogoutSuccess() {
            }
        });
        FRobustActivity sdk = launchSdkScreen();

        type(sdk, "robust_foreign_mailbox", "platform2@example.com");
        type(sdk, "robust_foreign_password", "password2");
        click(sdk, "robust_foreign_login_button");
        waitFor(() -> result[1] != null);

        // result[1] serves as the assertion message, so a failed login shows its text here.
        assertNotNull(result[1], result[0]);
        assertFalse(result[0].isEmpty());
        JSONObject json = new JSONObject(result[1]);
        assertEquals("platform2@example.com", json.getString("user_name"));
        // The uid passed to the callback must match the uid inside the JSON.
        assertEquals(json.getString("uid"), result[0]);
        // The manager also keeps the uid in its mUid field.
        assertEquals(result[0], ZenvovoSessionManagerImpl.getInstance().mUid);
    }
}
