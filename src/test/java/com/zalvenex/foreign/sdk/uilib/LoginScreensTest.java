/*
 * Drives the SDK's login screens as a player does. Each test starts a login through
 * FRobustApi.startLogin and finds the shown fragment by its class-name tag. It types into and taps
 * that fragment's views, then checks the codes and data that reach the game's callback. Each tap
 * idles the main looper, so work a click posts there runs before the next assertion. Steps that go
 * to the server are awaited with waitFor. Saved state such as the history list, guest credentials
 * and the last login lasts across startLogin calls within a test, and the re-login tests depend on
 * that.
 */
package com.zalvenex.foreign.sdk.uilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvenex.foreign.sdk.SdkData;
import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.server.SdkServer;
import com.zalvenex.foreign.sdk.tools.HistoryUserUtils;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.kiss.data.KVPreference;
import com.zalvenex.foreign.sdk.uilib.fragment.ForgetPasswordFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginedFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.RegisteredFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.RegisteredSuccessFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.UsercenterFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.WebFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The SDK's own login screens, driven as a player does, through FRobustApi.startLogin. */
public class LoginScreensTest extends SdkTestCase {
    /**
     * Parallel lists: index i of codes and of data is the i-th callback the game got, so their
     * size counts finished logins.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<JSONObject> data = new ArrayList<>();

    private FRobustActivity startLogin() {
        FRobustApi.getInstance().startLogin((code, json) -> {
            codes.add(code);
            data.add(json);
        });
        return launchSdkScreen();
    }

    /**
     * Screens share view ids, so views are looked up inside one fragment. The result is null when
     * that fragment is not shown or has no view.
     */
    private static View screen(FRobustActivity sdk, Class<? extends Fragment> type) {
        Fragment fragment = sdk.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment == null ? null : fragment.getView();
    }

    /**
     * The cast is unchecked, so a wrong view type fails where the result is used.
     */
    private static <V extends View> V find(View screen, String idName) {
        return (V) screen.findViewById(IdentifierUtil.getId(idName));
    }

    private static void tap(View screen, String idName) {
        find(screen, idName).performClick();
        // Idling runs what the click posted to the main looper before the caller checks the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void emailLogin(FRobustActivity sdk, String email, String password) {
        View login = screen(sdk, LoginFragment.class);
        ((EditText) find(login, "robust_foreign_mailbox")).setText(email);
        ((EditText) find(login, "robust_foreign_password")).setText(password);
        tap(login, "robust_foreign_login_button");
    }

    @Test
    public void historyDropDownAndPasswordEye() {
        for (int i = 1; i <= 6; i++) {
            // Six saved accounts with rising time keys, so old6 is the newest.
            HistoryUserUtils.put(RuntimeEnvironment.getApplication(), "2024010112000" + i, "old" + i + "@example.com");
        }
        View login = screen(startLogin(), LoginFragment.class);

        tap(login, "robust_foreign_mailbox_more");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView rows = find(popup.getContentView(), "robust_foreign_listview_nickname");
        // The list has five rows with the newest first, so old1 is left out and row 4 is old2.
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("old6@example.com", rows.getAdapter().getItem(0));
        assertEquals("old2@example.com", rows.getAdapter().getItem(4));
        // Clicking row 1 fills the mailbox with old5 and closes the popup.
        rows.getAdapter().getView(1, null, rows).performClick();
        assertEquals("old5@example.com", ((EditText) find(login, "robust_foreign_mailbox")).getText().toString());
        assertFalse(popup.isShowing());

        EditText password = find(login, "robust_foreign_password");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap on the eye switches the password between hidden and shown.
        tap(login, "robust_foreign_password_set");
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(login, "robust_foreign_password_set");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void emailRegistrationLogsInThroughTheFloat() throws Exception {
        FRobustActivity sdk = startLogin();
        tap(screen(sdk, LoginFragment.class), "robust_foreign_email_registration");
        View regist = screen(sdk, RegisteredFragment.class);

        // The agreement link opens a WebFragment that loads the English licence URL.
        tap(regist, "user_agreement_tv");
        WebView page = find(screen(sdk, WebFragment.class), "robust_foreign_webview");
        assertEquals(SdkData.USER_LICENCE_EN, shadowOf(page).getLastLoadedUrl());
        Object bridge = shadowOf(page).getJavascriptInterface("android_web_interface");
        // Script calls come on the bridge thread; the page goes back on the main thread.
        shadowOf(page).setCanGoBack(true);
        Method goBack = bridge.getClass().getMethod("goBack");
        goBack.setAccessible(true);
        // goBack is invoked on a separate thread. The page's go-back count stays 0 until the main
        // looper runs the work it posted.
        Thread script = new Thread(() -> { try { goBack.invoke(bridge); } catch (Exception e) { throw new AssertionError(e); } });
        script.start();
        script.join();
        assertEquals(0, shadowOf(page).getGoBackInvocations());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        // The page leaves through its script bridge (back is off while it shows).
        Method close = bridge.getClass().getMethod("cloaseWindow");
        close.setAccessible(true);
        // Called on the test thread, this removes the WebFragment without any idling.
        close.invoke(bridge);
        assertNull(screen(sdk, WebFragment.class));

        ((EditText) find(regist, "robust_foreign_mailbox")).setText("newcomer6@example.com");
        ((EditText) find(regist, "robust_foreign_password")).setText("password6");
        // Registering swaps the login screen for the success screen and does not answer the game
        // yet.
        tap(regist, "robust_foreign_registered_button");
        waitFor(() -> screen(sdk, RegisteredSuccessFragment.class) != null);
        assertNull(screen(sdk, LoginFragment.class));
        assertTrue(codes.isEmpty());

        // Only the success screen's button completes the login. The game then gets code 20000 with
        // the new email, and the SDK activity finishes.
        tap(screen(sdk, RegisteredSuccessFragment.class), "robust_foreign_registered_success_button");
        waitFor(() -> !codes.isEmpty());
        assertEquals(20000, (int) codes.get(0));
        assertEquals("newcomer6@example.com", data.get(0).getString("user_name"));
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void guestLoginThenTheSameGuestAgain() throws Exception {
        SharedPreferences host = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A value the game keeps in the default shared preferences has to survive the guest login.
        host.edit().putString("volume", "7").commit();
        tap(screen(startLogin(), LoginFragment.class), "robust_foreign_anonymous_login");
        waitFor(() -> !codes.isEmpty());
        // The game's own settings stay.
        assertEquals("7", host.getString("volume", null));
        assertEquals(20000, (int) codes.get(0));
        String guest = data.get(0).getString("user_name");
        KVPreference kv = GlobalData.getInstance().getKvPreference();
        // The guest's generated name and a non-empty password are kept in the key-value
        // preferences for the next guest login.
        assertEquals(guest, kv.get("AnonymousLoginUserName"));
        assertFalse(kv.get("AnonymousLoginPassword").isEmpty());

        // With a login saved, the quick re-login screen opens; "other account" leads back.
        FRobustActivity sdk = startLogin();
        tap(screen(sdk, LoginedFragment.class), "robust_foreign_logined_others_login");
        // The other-account button removes the re-login screen and leaves the login screen shown.
        assertNull(screen(sdk, LoginedFragment.class));
        tap(screen(sdk, LoginFragment.class), "robust_foreign_anonymous_login");
        waitFor(() -> codes.size() == 2);
        assertEquals(20000, (int) codes.get(1));
        assertEquals(guest, data.get(1).getString("user_name"));
        // The second guest login reuses the saved credentials, so both the user name and the uid
        // match the first.
        assertEquals(data.get(0).getString("uid"), data.get(1).getString("uid"));
    }

    @Test
    public void quickReLoginWithTheSavedToken() throws Exception {
        registerAccount("returning8@example.com", "password8");
        emailLogin(startLogin(), "returning8@example.com", "password8");
        waitFor(() -> !codes.isEmpty());

        View logined = screen(startLogin(), LoginedFragment.class);
        // The re-login screen shows the part of the email before the @.
        assertEquals("returning8", ((TextView) find(logined, "robust_foreign_logined_name")).getText().toString());
        // No tap is made here: the screen logs in by itself and answers with the same uid as the
        // first login.
        waitFor(() -> codes.size() == 2);
        assertEquals(20000, (int) codes.get(1));
        assertEquals(data.get(0).getString("uid"), data.get(1).getString("uid"));

        // Left before the countdown ends, the screen logs in no more.
        FRobustActivity sdk = startLogin();
        Fragment left = sdk.getSupportFragmentManager().findFragmentByTag(LoginedFragment.class.getName());
        View spinner = find(left.getView(), "robust_foreign_logined_button_loading");
        // The fragment is removed before its countdown ends. Five seconds of idling then must hide
        // the spinner and bring no third callback.
        sdk.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(2, codes.size());
    }

    @Test
    public void forgottenPasswordSendsTheMail() throws Exception {
        registerAccount("forgetful12@example.com", "password12");
        FRobustActivity sdk = startLogin();
        tap(screen(sdk, LoginFragment.class), "robust_foreign_forget_password");
        View forget = screen(sdk, ForgetPasswordFragment.class);
        TextView support = find(forget, "robust_foreign_forget_password_buttom_phone");
        // The support address shows only after the screen has loaded it, so the test waits for it.
        waitFor(() -> SdkServer.SUPPORT_MAIL.equals(support.getText().toString()));

        ((EditText) find(forget, "robust_foreign_forget_password_mailbox")).setText("forgetful12@example.com");
        tap(forget, "robust_foreign_forget_password_button");
        waitFor(() -> server.mailsSent().contains("forgetful12@example.com"));
        View button = find(forget, "robust_foreign_forget_password_button");
        // The button turns disabled once the mail has been sent.
        waitFor(() -> !button.isEnabled());
    }

    @Test
    public void loginFloatOpensTheUserCentre() throws Exception {
        registerAccount("centre13@example.com", "password13");
        FRobustActivity sdk = startLogin();
        emailLogin(sdk, "centre13@example.com", "password13");
        // The float view appears after the login succeeds, while the game has not been answered
        // yet.
        waitFor(() -> sdk.findViewById(IdentifierUtil.getId("robust_foreign_main")) != null);

        click(sdk, "robust_foreign_main");
        View centre = screen(sdk, UsercenterFragment.class);
        TextView name = find(centre, "robust_foreign_user_center_user_name");
        waitFor(() -> "centre13".equals(name.getText().toString()));
        // A new account shows a balance of 0.
        assertEquals("0", ((TextView) find(centre, "robust_foreign_user_center_balance")).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // While the user centre is open, four seconds pass with no answer to the game.
        assertTrue(codes.isEmpty());

        // Leaving the user centre with back completes the login with this account's data.
        sdk.onBackPressed();
        waitFor(() -> !codes.isEmpty());
        assertEquals(20000, (int) codes.get(0));
        assertEquals("centre13@example.com", data.get(0).getString("user_name"));
    }
}
