/*
 * Checks payment through the platform charger and through the SDK API, either by a billing
 * purchase or from the account balance. login() binds billing, starts a session login and then an
 * email login, and waits for the "login" report. startPay then passes a Bundle carrying the order
 * id to ZenvovoChargerImpl, while startSdkPay hands the order straight to FRobustApi. The pay
 * callback appends to told, so told holds every report in order, and serverOrder finds the
 * server's record by the order id.
 */
package com.zenvovo.platform.android.game.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.android.vending.billing.PaidBilling;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.server.SdkServer;
import com.zalvenex.foreign.sdk.uilib.AccountTestCase;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Job 3: the game pays through the platform proxy, by Google Play or from the balance. */
public class ZenvovoPayTest extends AccountTestCase {
    /**
     * Reports from the session and pay callbacks, in arrival order; tests compare the whole list,
     * so an extra or duplicate report fails them.
     */
    private final List<String> told = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so each test's order id is unique on the shared
     * server.
     */
    private final String order = "order-" + UUID.randomUUID();

    /** Logs in through the session manager. */
    private void login(String email) throws Exception {
        bindBilling();
        ZenvovoSessionManagerImpl.getInstance().login(game, new IZenvovoSessionCallBack() {
            public void onLoginSuccess(String uid, String json) { told.add("login"); }
            public void onLoginFail(String msg) { told.add("login fail"); }
            public void onLogoutSuccess() { }
        });
        emailLogin(email);
        waitFor(() -> told.contains("login"));
    }

    /** Logs in, then asks the charger to pay for the product. */
    private FRobustActivity startPay(String email, String sku, float money) throws Exception {
        login(email);
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_STRING", order);
        bundle.putString("PAY_ITEM_NAME", "gems");
        bundle.putString("PAY_ITEM_STRING", sku);
        bundle.putFloat("MONEY", money);
        ZenvovoChargerImpl.getInstance().pay(game, new ZenvovoPayParams(bundle, "x"), new IZenvovoPayCallBack() {
            public void onSuccess(String result, String orderId, String extras) { told.add("paid " + orderId); }
            public void onFail(String msg) { told.add(msg); }
        });
        FRobustActivity sdk = launchSdkScreen();
        // startPay returns only once the pay button is enabled, so callers click a ready screen.
        waitFor(() -> view(sdk, "robust_foreign_pay_button").isEnabled());
        return sdk;
    }

    /** Logs in, then hands the SDK the order itself (amount in hundredths, as given). */
    private FRobustActivity startSdkPay(String email, String product, String amount) throws Exception {
        login(email);
        Bundle bundle = new Bundle();
        bundle.putString("product_id", product);
        bundle.putString("amount", amount);
        bundle.putString("out_trade_no", order);
        FRobustApi.getInstance().startPay(bundle, (code, data) -> { });
        return launchSdkScreen();
    }

    /**
     * Returns null when the server has no order with this out_trade_no; the callers then fail on
     * the field access.
     */
    private SdkServer.Order serverOrder() {
        for (SdkServer.Order o : server.orders()) {
            if (order.equals(o.outTradeNo)) return o;
        }
        return null;
    }

    @Test
    public void googlePurchaseCompletesTheOrder() throws Exception {
        FRobustActivity sdk = startPay(newAccount(), "sku_499", 4.99f);
        PaidBilling.pay(billing);
        click(sdk, "robust_foreign_pay_button");
        answerPurchase(sdk);
        // More than one entry means the first pay report after "login" has arrived, whether
        // success or failure.
        waitFor(() -> told.size() > 1);

        assertEquals(Arrays.asList("login", "paid " + order), told);
        // The price 4.99 is stored as 499, in hundredths.
        assertEquals(499, serverOrder().amount);
        assertTrue(serverOrder().completed);
    }

    @Test
    public void balancePaymentIsReportedOnce() throws Exception {
        String email = newAccount();
        recharge(email, "999");
        FRobustActivity sdk = startPay(email, "sku_499", 4.99f);
        waitFor(() -> view(sdk, "robust_foreign_pay_balance_payment_text").getVisibility() == View.VISIBLE);
        click(sdk, "robust_foreign_pay_balance_payment");
        waitFor(sdk::isFinishing);

        assertEquals(Arrays.asList("login", "paid " + order), told);
        // A balance of 999 minus 4.99, which is 499 in hundredths, leaves 500.
        assertEquals(500, server.balance(email));
    }

    @Test
    public void balanceCoversAnAmountWithADecimalPart() throws Exception {
        String email = newAccount();
        recharge(email, "999");
        // "499.0" checks that an amount with a decimal part is still covered by the balance of
        // 999, so the balance option appears.
        FRobustActivity sdk = startSdkPay(email, "sku_499", "499.0");
        waitFor(() -> view(sdk, "robust_foreign_pay_balance_payment_text").getVisibility() == View.VISIBLE);
    }

    @Test
    public void aProductMissingFromTheListIsReported() throws Exception {
        startSdkPay(newAccount(), "sku_none", "123");
        // This toast text is what the SDK shows when the product id is not found in the product
        // list.
        waitFor(() -> "获取商品列表失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unpaidPurchaseIsACancel() throws Exception {
        // There is no PaidBilling.pay call here, so the purchase is answered as unpaid; the
        // charger reports "pay cancel" and the server order stays incomplete.
        FRobustActivity sdk = startPay(newAccount(), "sku_099", 0.99f);
        click(sdk, "robust_foreign_pay_button");
        answerPurchase(sdk);
        waitFor(() -> told.size() > 1);

        assertEquals(Arrays.asList("login", "pay cancel"), told);
        assertFalse(serverOrder().completed);
    }
}
