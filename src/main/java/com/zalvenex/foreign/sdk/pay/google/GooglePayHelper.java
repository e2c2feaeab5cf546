/*
 * Wraps the Play in-app billing AIDL service for querying products, launching purchases and
 * consuming owned items, using API version 3 and item type inapp. The constructor binds the
 * service through the application context. Once it connects, mService is set and every owned
 * purchase is consumed at once. The methods that call the service catch their own exceptions.
 * Before connection or after a failure they return null or -1, or do nothing, instead of throwing.
 * Gson turns the JSON strings the service returns into QueryProductInfo and PurchaseData objects.
 */
package com.zalvenex.foreign.sdk.pay.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseData;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseProduct;
import com.zalvenex.foreign.sdk.pay.google.pay.QueryProductInfo;

import java.util.ArrayList;
import java.util.List;

public class GooglePayHelper {

    private static final String TAG = GooglePayHelper.class.getSimpleName();

    private static final String SKU_INAPP_TYPE = "inapp";

    private IInAppBillingService mService = null;

    private ServiceConnection mServiceConn = null;

    /**
     * Application context, so the helper never keeps a reference to the activity passed to its
     * constructor.
     */
    private Context mContext;

    private static final String ITEM_ID_LIST = "ITEM_ID_LIST";

    public GooglePayHelper(Context context) {
        this.mContext = context.getApplicationContext();
        init();
    }

    private void init() {
        try {
            mServiceConn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Consuming everything on connect clears purchases left unconsumed earlier,
                    // because Play will not sell an owned item again until it is consumed.
                    mService = IInAppBillingService.Stub.asInterface(service);
                    consumePurchaseAll();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Once this is null, later calls fail inside their own try blocks instead of
                    // using a disconnected binder.
                    mService = null;
                }
            };

            // bindService needs an explicit intent, so the Play Store package is set. Binding
            // completes asynchronously, so mService stays null until onServiceConnected runs.
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品查询
     *
     * @param skuList 商品id 集合
     */
    public List<QueryProductInfo> queryProduct(ArrayList<String> skuList) {
        try {
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList(ITEM_ID_LIST, skuList);

            // Version 3 of the billing API is used for every service call in this class.
            Bundle skuDetails =
                    mService.getSkuDetails(3, mContext.getPackageName(), SKU_INAPP_TYPE,
                            querySkus);
            // A non-zero code falls through to return null, the same result as an exception.
            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                List<QueryProductInfo> list = new ArrayList<>();
                // Each DETAILS_LIST entry is one JSON object parsed into a QueryProductInfo. A
                // null list throws here, is caught, and the method returns null.
                for (String thisResponse : responseList) {
                    QueryProductInfo queryProductInfo =
                            new Gson().fromJson(thisResponse, QueryProductInfo.class);
                    list.add(queryProductInfo);

                    Log.e("GooglePayHelper", "queryProductInfo = " + queryProductInfo.toString());
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 执行 GOOGLE 支付的动作
     *
     * @param activity        activity
     * @param REQUEST_CODE    启动 Google 支付界面的 REQUEST CODE，这个值可以自己选定
     * @param productId       商品 id
     * @param developerPayLoad 支付扩展信息
     */
    public void buyProduct(Activity activity, Bundle buyIntentBundle, String productId, int REQUEST_CODE,
            String developerPayLoad) {
        try {
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            String purchaseData = buyIntentBundle.getString("INAPP_PURCHASE_DATA");
            String signature = buyIntentBundle.getString("INAPP_DATA_SIGNATURE");

            // A bundle without BUY_INTENT leaves pendingIntent null, for example one from a failed
            // getBuyIntent call. The launch then throws and is caught, so no purchase screen
            // appears.
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

            // The result comes back to the activity's onActivityResult with REQUEST_CODE, but
            // GooglePay.onActivityResultCallback reacts only to 1001.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0,
                    0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行 GOOGLE 支付的动作
     *
     * @param activity        activity
     * @param REQUEST_CODE    启动 Google 支付界面的 REQUEST CODE，这个值可以自己选定
     * @param productId       商品 id
     * @param developerPayLoad 支付扩展信息
     */
    public void buyProduct(Activity activity, String productId, int REQUEST_CODE, String developerPayLoad) {
        try {
            // Before the service connects, mService is null; the NullPointerException is caught
            // and nothing is launched.
            Bundle buyIntentBundle =
                    mService.getBuyIntent(3, mContext.getPackageName(), productId,
                            SKU_INAPP_TYPE, developerPayLoad);

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0,
                    0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取支付的intent
     */
    public Bundle getBuyIntentBundle(String productID, String developerPayLoad){
        // Stays null if the service call throws, which includes any call made before the service
        // connects.
        Bundle buyIntentBundle = null;
        try {
            buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(),
                      productID, SKU_INAPP_TYPE, developerPayLoad);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buyIntentBundle;
    }


    /**
     * 查询已购买且尚未消耗的商品
     */
    public List<PurchaseProduct> queryBuyed() {

        try {
            // A null continuation token asks for the first page of owned items. The token for the
            // next page is copied onto every returned item.
            Bundle bundle =
                    mService.getPurchases(3, mContext.getPackageName(), SKU_INAPP_TYPE, null);

            int response = bundle.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> purchaseItemList =
                        bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList =
                        bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList =
                        bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = bundle.getString("INAPP_CONTINUATION_TOKEN");

                List<PurchaseProduct> list = new ArrayList<>();
                // The three lists are parallel: index i in each refers to the same purchase, and
                // the size of the data list sets the loop bound.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String sku = purchaseItemList.get(i);
                    PurchaseProduct purchaseProduct = new PurchaseProduct();
                    purchaseProduct.setPurchaseData(new Gson().fromJson(purchaseData, PurchaseData.class));
                    purchaseProduct.setSignature(signature);
                    purchaseProduct.setContinuationToken(continuationToken);
                    list.add(purchaseProduct);
                }

                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "queryBuyed:" + e.toString());
        }

        return null;
    }

    /**
     * 消耗单个商品，失败时返回 -1
     */
    public int consumePurchase(String purchaseToken) {
        // -1 marks a call that threw; a 0 from the service means the item was consumed.
        int result = -1;
        try {
            result = mService.consumePurchase(3, mContext.getPackageName(), purchaseToken);
            Log.d(TAG, "consumePurchase  =  " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 耗尽一次性商品
     */

    public void consumePurchaseAll() {
        // The query runs on the calling thread, which is the main thread when called from
        // onServiceConnected; only the consume calls run in the background.
        final List<PurchaseProduct> purchaseList = queryBuyed();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // A null list from queryBuyed throws here and is caught, so nothing is
                    // consumed. An exception on one item, such as missing purchase data, ends the
                    // loop for the items after it.
                    for (int i = 0; i < purchaseList.size(); i++) {
                        PurchaseData data = purchaseList.get(i).getPurchaseData();
                        //消耗商品
                        consumePurchase(data.getPurchaseToken());

                        Log.d(TAG, data.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "consumePurchaseAll:" + e.toString());
                }
                return null;
            }
        }.execute();
    }

    /**
     * 完成订单，消耗货物
     */
    public void onCompleteBuy(String purchaseToken, boolean result) {
        // Consumes only when the token is non-empty and result is true; otherwise it does nothing.
        if (!TextUtils.isEmpty(purchaseToken)) {
            if (result) {
                consumePurchase(purchaseToken);
            }
        }
    }

    public void onDestory() {
        // Unbinds only while mService is set, which is after onServiceConnected and before
        // onServiceDisconnected.
        if (mService != null) {
            mContext.unbindService(mServiceConn);
        }
    }
}
