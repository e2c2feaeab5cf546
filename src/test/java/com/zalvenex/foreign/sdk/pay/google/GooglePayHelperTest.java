/*
 * Walks one Play purchase from start to end against the billing service the test case binds. It
 * queries products, buys and pays one, and checks that the open purchase carries the order's
 * payload. It then hands the result to onActivityResultCallback, which consumes the purchase.
 */
package com.zalvenex.foreign.sdk.pay.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PaidBilling;
import com.zalvenex.foreign.sdk.SdkTestCase;
import com.zalvenex.foreign.sdk.pay.google.pay.QueryProductInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GooglePayHelperTest extends SdkTestCase {

    @Test
    public void productsArePurchasesListedAndAConsumeRemovesThePurchase() throws Exception {
        bindBilling();
        GooglePayHelper helper = new GooglePayHelper(game);
        GooglePay.initGooglePayHelper(game);
        // Runs the tasks that setup posted to the main looper, so the billing connection is ready
        // before the first query.
        shadowOf(Looper.getMainLooper()).idle();

        List<QueryProductInfo> products = helper.queryProduct(new ArrayList<>(Arrays.asList("sku_099", "sku_499")));
        // Products come back in the order they were asked for, so index 1 is sku_499.
        assertTrue(products.get(1).toString().contains("productId='sku_499'"));

        GooglePay.getInstance().buy(game, "sku_499", 1001, "M1");
        PaidBilling.pay(billing);
        Intent result = billing.purchaseResult();
        // The fourth buy argument, "M1", comes back as the purchase's developer payload.
        assertEquals("M1", helper.queryBuyed().get(0).getPurchaseData().getDeveloperPayload());

        GooglePay.getInstance().onActivityResultCallback(game, shadowOf(game).getLastIntentSenderRequest().requestCode,
                billing.purchaseResultCode(), result);
        // Consumption runs asynchronously, and the purchase list empties once it has finished.
        waitFor(() -> helper.queryBuyed().isEmpty());
    }
}
