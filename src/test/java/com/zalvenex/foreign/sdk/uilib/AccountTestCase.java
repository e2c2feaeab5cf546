package com.zalvenex.foreign.sdk.uilib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;

import org.json.JSONObject;

import java.util.UUID;

/** Accounts with money: signs in through the SDK's screens, pays through the billing stand-in. */
public abstract class AccountTestCase extends SdkTestCase {
    protected static final String PASSWORD = "secret12";

    /** A new email account on the server. */
    protected static String newAccount() throws Exception {
        String email = "p" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        registerAccount(email, PASSWORD);
        return email;
    }

    /** The login screen the SDK just started; past the quick re-login of an earlier account. */
    protected static FRobustActivity loginScreen() {
        FRobustActivity sdk = launchSdkScreen();
        if (view(sdk, "robust_foreign_logined_others_login") != null) {
            click(sdk, "robust_foreign_logined_others_login");
        }
        return sdk;
    }

    /** Signs in with email on the login screen the SDK just started. */
    protected static FRobustActivity emailLogin(String email) {
        FRobustActivity sdk = loginScreen();
        type(sdk, "robust_foreign_mailbox", email);
        type(sdk, "robust_foreign_password", PASSWORD);
        click(sdk, "robust_foreign_login_button");
        return sdk;
    }

    /**
     * Signs in (email, or as a guest when null) and taps the login float before it closes, which
     * opens the user centre.
     */
    protected static FRobustActivity openUserCenter(String email) throws Exception {
        FRobustApi.getInstance().startLogin((code, data) -> { });
        FRobustActivity sdk;
        if (email == null) {
            sdk = loginScreen();
            click(sdk, "robust_foreign_anonymous_login");
        } else {
            sdk = emailLogin(email);
        }
        waitFor(() -> view(sdk, "robust_foreign_main") != null);
        click(sdk, "robust_foreign_main");
        waitFor(() -> ((TextView) view(sdk, "robust_foreign_user_center_balance")).length() > 0);
        return sdk;
    }

    /** A view of the shown fragment of this class (screens share view ids). */
    protected static <V extends View> V in(FragmentActivity sdk, Class<? extends Fragment> screen, String idName) {
        Fragment f = sdk.getSupportFragmentManager().findFragmentByTag(screen.getName());
        return f == null || f.getView() == null ? null : (V) f.getView().findViewById(IdentifierUtil.getId(idName));
    }

    /** Answers the buy intent the SDK sent, as Play's purchase screen does. */
    protected void answerPurchase(Activity sdk) throws Exception {
        waitFor(() -> shadowOf(sdk).getLastIntentSenderRequest() != null);
        shadowOf(sdk).callOnActivityResult(shadowOf(sdk).getLastIntentSenderRequest().requestCode,
                billing.purchaseResultCode(), billing.purchaseResult());
    }

    /** Tops the balance up through the server (hundredths), as a recharge elsewhere would. */
    protected static void recharge(String email, String hundredths) throws Exception {
        JSONObject user = post("login", "user_name", email, "password", PASSWORD).getJSONObject("data");
        String token = user.getString("access_token");
        String order = post("burse/pay", "accessToken", token, "orderType", "0", "amount", hundredths)
                .getJSONObject("data").getString("mchntOrderNo");
        post("notify/googlepay", "orderNo", order, "accessToken", token, "amount", hundredths,
                "purchaseToken", UUID.randomUUID().toString());
    }

    /** Pays an order from the balance through the server (hundredths). */
    protected static void payFromBalance(String email, String subject, String hundredths) throws Exception {
        String token = post("login", "user_name", email, "password", PASSWORD).getJSONObject("data")
                .getString("access_token");
        post("burse/pay", "accessToken", token, "orderType", "1", "balance", hundredths, "subject", subject);
    }
}
