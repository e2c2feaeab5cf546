package com.zenvovo.platform.android.game.proxy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.uilib.AccountTestCase;
import com.zalvenex.foreign.sdk.uilib.fragment.GoogleLoginOutActivity;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Job 4: the platform's logout activity reaches the game's session callback. */
public class ZenvovoLogoutTest extends AccountTestCase {

    @Test
    public void logoutReachesTheGame() throws Exception {
        final List<String> told = new ArrayList<>();
        IZenvovoSessionCallBack session = new IZenvovoSessionCallBack() {
            public void onLoginSuccess(String uid, String json) { told.add("login"); }
            public void onLoginFail(String msg) { }
            public void onLogoutSuccess() { told.add("logout"); }
        };
        ZenvovoActivityStubImpl.getInstance().applicationInit(game, null, session, null);
        ZenvovoSessionManagerImpl.getInstance().login(game, session);
        emailLogin(newAccount());
        waitFor(() -> told.contains("login"));

        Robolectric.buildActivity(ZenvovoLogoutActivity.class).setup();
        GoogleLoginOutActivity logout = launchStarted(GoogleLoginOutActivity.class);
        waitFor(() -> told.contains("logout"));

        assertTrue(logout.isFinishing());
        assertFalse(GlobalData.getInstance().isLogined());
    }
}
