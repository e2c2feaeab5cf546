// Stand-in for the Google Play billing service (the binder that IInAppBillingService.Stub.asInterface receives); it answers unpaid.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Products are the SKUs it has been asked about. A buy intent leads to a purchase screen that
 * nobody pays on: purchaseResult() gives RESPONSE_CODE 1 (user canceled) and no purchase. Only a
 * test in this package can switch it to paid (setPaid); then the last buy completes as an owned
 * purchase, listed by getPurchases until consumePurchase takes it off.
 * <p>
 * Under Robolectric a host binds it in place of Play with
 * {@code shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BillingServiceStandIn.bindIntent(),
 * new ComponentName(BILLING_PACKAGE, BillingServiceStandIn.class.getName()), standIn)}.
 */
public class BillingServiceStandIn extends IInAppBillingService.Stub {

    /** The action and package GooglePayHelper binds with. */
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String BILLING_PACKAGE = "com.android.vending";
    /** Action of the purchase screen Intent in BUY_INTENT; its extras are ITEM_ID and DEVELOPER_PAYLOAD. */
    public static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";

    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final int PURCHASE_STATE_PURCHASED = 0;

    private final Context context;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    /** Owned purchases by purchase token. */
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    private KeyPair signingKeys;
    private boolean paid;

    private String lastPackageName;
    private String lastSku;
    private String lastPayload;
    private Purchase lastPurchase;

    public BillingServiceStandIn(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The Intent GooglePayHelper binds with. */
    public static Intent bindIntent() {
        return new Intent(BIND_ACTION).setPackage(BILLING_PACKAGE);
    }

    /**
     * The test hook: while paid, the last buy intent completes as a purchase. Nothing outside
     * this package (tests put their helper here under src/test/java) can reach it.
     */
    synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus != null) {
            for (String sku : skus) {
                details.add(product(sku, type).toString());
            }
        }
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        Bundle answer = new Bundle();
        for (Purchase purchase : owned.values()) {
            if (purchase.packageName.equals(packageName) && purchase.sku.equals(sku)) {
                // An owned item is bought again only after it is consumed.
                answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED);
                return answer;
            }
        }
        lastPackageName = packageName;
        lastSku = sku;
        lastPayload = developerPayload;
        lastPurchase = null;
        Intent purchaseScreen = new Intent(PURCHASE_ACTION)
                .putExtra("ITEM_ID", sku)
                .putExtra("DEVELOPER_PAYLOAD", developerPayload);
        PendingIntent buyIntent = PendingIntent.getActivity(context, 0, purchaseScreen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        answer.putParcelable("BUY_INTENT", buyIntent);
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            if (purchase.packageName.equals(packageName)) {
                items.add(purchase.sku);
                data.add(purchase.data);
                signatures.add(purchase.signature);
            }
        }
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        // Everything fits on one page.
        answer.putString("INAPP_CONTINUATION_TOKEN", null);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        Purchase purchase = owned.get(purchaseToken);
        if (purchase == null || !purchase.packageName.equals(packageName)) {
            return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
        }
        owned.remove(purchaseToken);
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * The data the purchase screen of the last buy intent returns to onActivityResult: while
     * unpaid RESPONSE_CODE 1 and nothing else; once paid RESPONSE_CODE 0, INAPP_PURCHASE_DATA and
     * INAPP_DATA_SIGNATURE of the purchase, which is then owned.
     */
    public synchronized Intent purchaseResult() {
        Purchase purchase = completeLastBuy();
        Intent result = new Intent();
        if (purchase == null) {
            result.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
        } else {
            result.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            result.putExtra("INAPP_PURCHASE_DATA", purchase.data);
            result.putExtra("INAPP_DATA_SIGNATURE", purchase.signature);
        }
        return result;
    }

    /** The activity result code that goes with purchaseResult(): RESULT_OK once paid, else RESULT_CANCELED. */
    public synchronized int purchaseResultCode() {
        return completeLastBuy() == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
    }

    private Purchase completeLastBuy() {
        if (lastPurchase == null && paid && lastSku != null) {
            String token = UUID.randomUUID().toString();
            JSONObject data = new JSONObject();
            try {
                data.put("orderId", String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                        random.nextInt(10000), random.nextInt(10000), random.nextInt(100000)));
                data.put("packageName", lastPackageName);
                data.put("productId", lastSku);
                data.put("purchaseTime", System.currentTimeMillis());
                data.put("purchaseState", PURCHASE_STATE_PURCHASED);
                data.put("developerPayload", lastPayload);
                data.put("purchaseToken", token);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            lastPurchase = new Purchase(lastPackageName, lastSku, data.toString(), sign(data.toString()));
            owned.put(token, lastPurchase);
        }
        return lastPurchase;
    }

    /**
     * A SKU the store first hears of becomes a product with its id as title and no price set.
     */
    private JSONObject product(String sku, String type) {
        JSONObject product = products.get(sku);
        if (product == null) {
            product = new JSONObject();
            try {
                product.put("productId", sku);
                product.put("type", type);
                product.put("price", "0.00");
                product.put("price_amount_micros", 0L);
                product.put("price_currency_code", "USD");
                product.put("title", sku);
                product.put("description", "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            products.put(sku, product);
        }
        return product;
    }

    /**
     * SHA1withRSA over the purchase data, Base64, with a key pair this store makes for itself.
     */
    private String sign(String data) {
        try {
            if (signingKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048, random);
                signingKeys = generator.generateKeyPair();
            }
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signingKeys.getPrivate());
            signature.update(data.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Purchase {
        final String packageName;
        final String sku;
        final String data;
        final String signature;

        Purchase(String packageName, String sku, String data, String signature) {
            this.packageName = packageName;
            this.sku = sku;
            this.data = data;
            this.signature = signature;
        }
    }
}
