/*
 * Checks that logging out through the platform's logout activity reaches the game's session
 * callback and clears the SDK's login, after an email login and after a Google login. login()
 * calls applicationInit and then a session login, passing the same callback to both; that callback
 * appends "login" and "logout" to told. logout() waits for the login report, sets up
 * ZenvovoLogoutActivity, starts GoogleLoginOutActivity, and waits for the logout report.
 */
package com.zenvovo.platform.android.game.proxy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.uilib.AccountTestCase;
import com.zalvenex.foreign.sdk.uilib.fragment.GoogleLoginOutActivity;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Job 4: the platform's logout activity reaches the game's session callback and ends the login. */
public class ZenvovoLogoutTest extends AccountTestCase {
    /**
     * Events reported to the session callback, in order; failures are not recorded.
     */
    private final List<String> told = new ArrayList<>();
    private final IZenvovoSessionCallBack session = new IZenvovoSessionCallBack() {
        public void onLoginSuccess(String uid, String json) { told.add("login"); }
        public void onLoginFail(String msg) { }
        public void onLogoutSuccess() { told.add("logout"); }
    };

    @Test
    public void logoutReachesTheGame() throws Exception {
        login();
        emailLogin(newAccount());
        logout();
    }

    /** Google reports logout from its sign-out callback; the login must end there too. */
    @Test
    public void aGoogleLoginEndsAtLogout() throws Exception {
        login();
        FRobustActivity sdk = loginScreen();
        click(sdk, "robust_foreign_google_login");
        // A random id gives a provider account that is new every run, so the sign-in makes a fresh
        // account.
        answer(sdk, "com.google.android.gms.auth.GOOGLE_SIGN_IN", 2048,
                new Intent().putExtra("google.id", "g-" + UUID.randomUUID()).putExtra("google.display_name", "Gina"));
        logout();
    }

    private void login() {
        // applicationInit receives the session callback, so a later logout can be reported to it;
        // the session login then uses the same callback.
        ZenvovoActivityStubImpl.getInstance().applicationInit(game, null, session, null);
        ZenvovoSessionManagerImpl.getInstance().login(game, session);
    }

    private void logout() throws Exception {
        waitFor(() -> told.contains("login"));
        assertTrue(GlobalData.getInstance().isLogined());

        // After the logout activity is set up, the logout report is awaited on the
        // GoogleLoginOutActivity, which must then be finishing itself.
        Robolectric.buildActivity(ZenvovoLogoutActivity.class).setup();
        GoogleLoginOutActivity logout = launchStarted(GoogleLoginOutActivity.class);
        waitFor(() -> told.contains("logout"));

        assertTrue(logout.isFinishing());
        assertFalse(GlobalData.getInstance().isLogined());
    }
}
