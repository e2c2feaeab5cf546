/*
 * Drives email registration and then login through RegistPresenterImpl and MainLoginPresenterImpl.
 * A recording view takes the place of the fragments, and the test checks what the SDK stores
 * afterwards. The presenters answer asynchronously, so each step waits until the view has recorded
 * either a result or an error. RecordingView keeps the registered info, a logged-in flag, the last
 * error, and a log of progress show and cancel calls in the order they came.
 */
package com.zalvenex.foreign.sdk.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.Users;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.mvp.contract.MainLoginContract;
import com.zalvenex.foreign.sdk.mvp.contract.RegistContract;
import com.zalvenex.foreign.sdk.mvp.presenter.MainLoginPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.presenter.RegistPresenterImpl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Email register and login through the presenters and models against the server stand-in. */
public class EmailAccountPresenterTest extends SdkTestCase {

    @Test
    public void registerThenLoginStoresTheServersUser() throws Exception {
        RecordingView view = new RecordingView(game);
        RegistPresenterImpl regist = new RegistPresenterImpl();
        regist.setView(view);
        regist.register("mvp-reg@example.com", "secret1");
        // Waiting on either field lets an error end the wait at once instead of running to a
        // timeout.
        waitFor(() -> view.registered != null || view.error != null);
        assertNull(view.error);
        // The RegisterInfo is turned into JSON with Gson and read back as Users, so the
        // registration's uid and tokens can be compared field by field with the stored user.
        Users registered = new Users(new Gson().toJson(view.registered));
        assertNotNull(registered.getUid());

        MainLoginPresenterImpl login = new MainLoginPresenterImpl();
        login.setView(view);
        login.emailLogin("mvp-reg@example.com", "secret1", true);
        // The wait also ends on an error. The assertions below then fail on the stored user rather
        // than hanging.
        waitFor(() -> view.loggedIn || view.error != null);

        // The stored user has to carry the uid and both tokens issued at registration and the
        // email as user name. The key-value preferences have to hold user type "1".
        Users user = UsersData.getInstance().getUsers();
        assertEquals(registered.getUid(), user.getUid());
        assertEquals(registered.getAuthToken(), user.getAuthToken());
        assertEquals(registered.getAccessToken(), user.getAccessToken());
        assertEquals("mvp-reg@example.com", user.getUserName());
        assertEquals("1", GlobalData.getInstance().getKvPreference().get("GlobalUserType"));
    }

    @Test
    public void wrongPasswordReachesTheViewWithTheServersMessage() throws Exception {
        // Registers the account with secret1, then logs in with secret2.
        registerAccount("mvp-wrong@example.com", "secret1");
        RecordingView view = new RecordingView(game);
        MainLoginPresenterImpl login = new MainLoginPresenterImpl();
        login.setView(view);
        login.emailLogin("mvp-wrong@example.com", "secret2", true);
        waitFor(() -> view.error != null);

        // The server's own message reaches the view unchanged.
        assertEquals("Wrong password", view.error.getMessage());
        assertFalse(view.loggedIn);
        // The last progress entry is the cancel for /login, so the spinner is closed even when the
        // login fails.
        assertEquals("cancel /login", view.progress.get(view.progress.size() - 1));
    }

    /** Stands where the registration and login fragments stand, recording what the presenters say. */
    static class RecordingView implements RegistContract.View, MainLoginContract.View {
        final Activity activity;
        /**
         * Progress calls in order, each as "show <type>" or "cancel <type>".
         */
        final List<String> progress = new ArrayList<>();
        RegisterInfo registered;
        boolean loggedIn;
        /**
         * Holds the throwable from the last loadDataError. It stays null while no error has
         * arrived.
         */
        Throwable error;

        RecordingView(Activity activity) {
            this.activity = activity;
        }

        @Override public Activity getActivity() { return activity; }
        @Override public Context getContext() { return activity; }
        @Override public void finish() { }
        @Override public void jumpToEmailRegist() { }
        @Override public void jumpToForgetPassword() { }
        @Override public void onLoginSuccess() { loggedIn = true; }
        @Override public void onRegistedSuccess(RegisterInfo registerInfo) { registered = registerInfo; }
        @Override public void onRegistedFail(int resultCode, String msg) { }
        @Override public void showProgress(String type) { progress.add("show " + type); }
        @Override public void cancelProgress(String type) { progress.add("cancel " + type); }
        @Override public void toast(String info, String type) { }
        @Override public void loadDataSuccess(Object data, String type, int code) { }
        @Override public void loadDataError(Throwable t, String type, int code) { error = t; }
    }
}
