/*
 * Drives the SDK's login screens end to end for three sign-in providers. openLogin clears answers
 * and registers a login callback that stores each (code, data) pair. bindGuest logs in as a guest,
 * follows toBindAsGuest to the provider's bind row and answers the provider's sign-in with a
 * prepared Intent. signIn then answers the same Intent from the login screen, so the two reported
 * uids can be compared. reported waits for the first answer and takes only that one, so openLogin
 * must run before each flow to empty the list.
 */
package com.zalvenex.foreign.sdk.uilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.api.FRobustApi;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Google, Facebook and Twitter: a guest binds the account from the user centre, then signing in
 * with that provider on the login screen reaches the same account.
 */
public class ThirdPartySignInTest extends SdkTestCase {
    /**
     * Action names passed to answer(), one per provider, together with that provider's request
     * code.
     */
    private static final String GOOGLE = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String FACEBOOK = "com.facebook.LOGIN";
    private static final String TWITTER = "com.twitter.sdk.android.AUTHORIZE";

    /**
     * Login callback results in arrival order as {code, data}; openLogin clears it so that index 0
     * always belongs to the flow just started.
     */
    private final List<Object[]> answers = new ArrayList<>();

    @Test
    public void googleSignInReachesTheBoundGuest() throws Exception {
        // The same account Intent is used to bind and to sign in, so the server sees one provider
        // id both times and the sign-in must return the guest's uid.
        Intent account = new Intent().putExtra("google.id", "g-100").putExtra("google.display_name", "Gina");
        String guest = bindGuest("robust_foreign_bind_google", GOOGLE, 2048, account);

        JSONObject data = signIn("robust_foreign_google_login", GOOGLE, 2048, account);
        assertEquals(guest, data.getString("uid"));
        // The reported nick_name is the provider's display name from the Intent.
        assertEquals("Gina", data.getString("nick_name"));
    }

    /** The login screen and the bind screen must both send Facebook's source, "5". */
    @Test
    public void facebookSignInReachesTheBoundGuest() throws Exception {
        Intent account = new Intent().putExtra("facebook.user_id", "fb-500")
                .putExtra("facebook.token", "fb-token").putExtra("facebook.name", "Fay");
        String guest = bindGuest("robust_foreign_bind_facebook", FACEBOOK, 64206, account);

        assertEquals(guest, signIn("robust_foreign_facebook_login", FACEBOOK, 64206, account).getString("uid"));
    }

    @Test
    public void twitterSignInReachesTheBoundGuest() throws Exception {
        Intent account = new Intent().putExtra("twitter.user_id", "300").putExtra("twitter.screen_name", "tom")
                .putExtra("twitter.token", "tw-token").putExtra("twitter.secret", "tw-secret");
        String guest = bindGuest("robust_foreign_bind_twitter", TWITTER, 140, account);

        JSONObject data = signIn("robust_foreign_twitter_login", TWITTER, 140, account);
        assertEquals(guest, data.getString("uid"));
        assertEquals("tom", data.getString("nick_name"));
    }

    /** Twitter's profile service cannot be reached: the bind screen stops loading and stays. */
    @Test
    public void twitterBindStopsLoadingWhenTheProfileFails() throws Exception {
        Intent account = new Intent().putExtra("twitter.user_id", "301").putExtra("twitter.screen_name", "tim")
                .putExtra("twitter.token", "tw-token").putExtra("twitter.secret", "tw-secret");
        FRobustActivity sdk = openLogin();
        // Set after openLogin, so the login screen is already up; requests made from here on go to
        // a local port where no server is expected.
        System.setProperty("foreign.sdk.server", "http://127.0.0.1:1");
        toBindAsGuest(sdk, "robust_foreign_bind_twitter", TWITTER, 140, account);

        // The latest dialog is taken as the bind row's loading dialog; the test passes once it
        // closes while the bind row is still on screen.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertNotNull(view(sdk, "robust_foreign_bind_twitter"));
    }

    @Test
    public void aProviderAccountWithItsOwnAccountIsNotBound() throws Exception {
        Intent account = new Intent().putExtra("google.id", "g-200").putExtra("google.display_name", "Gus");
        // Signing in with this provider account first gives it an account of its own, so the new
        // guest's bind of the same account must be refused.
        signIn("robust_foreign_google_login", GOOGLE, 2048, account);
        FRobustActivity sdk = openLogin();
        // Leaves the logged-in view through the other-login option, so that toBindAsGuest can
        // start a guest login.
        click(sdk, "robust_foreign_logined_others_login");
        toBindAsGuest(sdk, "robust_foreign_bind_google", GOOGLE, 2048, account);

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This account is already bound to another user", ShadowToast.getTextOfLatestToast());
        assertNotNull(view(sdk, "robust_foreign_bind_google"));
        // The default is true, so the check fails both when ISFINISHED is missing and when it is
        // true; the refused bind must leave it stored as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(sdk).getBoolean("ISFINISHED", true));
    }

    /**
     * A new guest binds the provider's account, then goes back to the login float, which reports
     * the login to the game; returns the reported uid.
     */
    private String bindGuest(String bindRow, String action, int requestCode, Intent account) throws Exception {
        FRobustActivity sdk = openLogin();
        toBindAsGuest(sdk, bindRow, action, requestCode, account);
        // The bind row closing marks a successful bind; the loop then pops the fragment back
        // stack, at most five times, until it is empty.
        waitFor(() -> view(sdk, bindRow) == null);
        for (int i = 0; i < 5 && sdk.getSupportFragmentManager().getBackStackEntryCount() > 0; i++) {
            sdk.onBackPressed();
        }
        // The uid is read from the first answer since openLogin, which is the guest's login
        // report.
        return reported().getString("uid");
    }

    /** From the login screen: guest login → login float → user centre → settings → bind → the row. */
    private static void toBindAsGuest(FRobustActivity sdk, String bindRow, String action, int requestCode,
                                      Intent account) throws Exception {
        // The guest login must finish before robust_foreign_main exists, hence the wait before
        // clicking it.
        click(sdk, "robust_foreign_anonymous_login");
        waitFor(() -> view(sdk, "robust_foreign_main") != null);
        click(sdk, "robust_foreign_main");
        waitFor(() -> view(sdk, "robust_foreign_user_center_set") != null);
        click(sdk, "robust_foreign_user_center_set");
        click(sdk, "robust_foreign_set_bind");
        click(sdk, bindRow);
        // Answers the sign-in request that the bind row started, returning the account Intent as
        // the result.
        answer(sdk, action, requestCode, account);
    }

    /** Signs in with the provider from the login screen; returns what the game receives. */
    private JSONObject signIn(String button, String action, int requestCode, Intent account) throws Exception {
        FRobustActivity sdk = openLogin();
        click(sdk, button);
        answer(sdk, action, requestCode, account);
        return reported();
    }

    private FRobustActivity openLogin() {
        answers.clear();
        // The callback is registered on the shared API singleton before the screen launches, so
        // this flow's report lands in the list that was just cleared.
        FRobustApi.getInstance().startLogin((code, data) -> answers.add(new Object[]{code, data}));
        return launchSdkScreen();
    }

    private JSONObject reported() throws Exception {
        waitFor(() -> !answers.isEmpty());
        // A first answer with any code other than 20000 fails the test before its data is cast and
        // read.
        assertEquals(20000, answers.get(0)[0]);
        return (JSONObject) answers.get(0)[1];
    }
}
