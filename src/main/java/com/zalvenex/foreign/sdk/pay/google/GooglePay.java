/*
 * Wraps GooglePayHelper so game code can start Play in-app purchases and consume them afterwards.
 * initGooglePayHelper must run before getInstance, which throws until the static helper exists.
 * Every instance method then forwards to that shared helper. After the purchase screen closes, the
 * host activity's onActivityResult must pass its arguments to onActivityResultCallback. That
 * method parses the result into mResultInfo and mPurchaseData and consumes the purchase on a
 * background thread. consumptionGoods reads the same mResultInfo, so a result must have been
 * handled before it is called.
 */
package com.zalvenex.foreign.sdk.pay.google;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseData;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseResultInfo;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;

public class GooglePay {

    /**
     * Static and shared by every caller; it is replaced on each initGooglePayHelper call.
     */
    private static  GooglePayHelper mGooglePayHelper;

    private static GooglePay instance;


    /**
     * Last parsed purchase result: set by onActivityResultCallback and read by consumptionGoods.
     */
    private PurchaseResultInfo mResultInfo;

    private PurchaseData mPurchaseData;


    /**
     * @return 获取 GooglePay 的唯一实例
     */
    public static GooglePay getInstance() {
        // Failing here with IllegalStateException stops the forwarding methods from reaching a
        // null helper.
        if (mGooglePayHelper == null) {
            throw new IllegalStateException("请先调用 GooglePay.initGooglePayHelper(Activity activity) 进行初始化操作");
        }
        if (instance == null) {
            instance = new GooglePay();
        }
        return instance;
    }

    private GooglePay() {

    }


    /**
     * 使用前必须先调用此方法初始化
     */
    public static void initGooglePayHelper(Activity activity) {
        // Each call builds a new helper, and the helper binds to the billing service in its
        // constructor.
        mGooglePayHelper = new GooglePayHelper(activity);
    }


    /**
     * 获取支付信息 Bundle，接入方不需要关心此方法的返回值
     *
     * @param sku     产品ID
     * @param payload 支付扩展信息
     * @return bundle 对象
     */
    public Bundle getBuyIntentBundle(String sku, String payload) {
       // Returns null when the helper's service call throws, for example before the billing
       // service has connected.
       return mGooglePayHelper.getBuyIntentBundle(sku,payload);
    }


    /**
     * 执行 Google 支付，接入方不需要关心此方法的方法体内容
     *
     * @param activity           activity
     * @param bundle             通过调用 #getBuyIntentBundle() 获取
     * @param sku                产品 ID
     * @param REQUEST_CODE_GPPAY 启动 Google 支付界面的 REQUEST CODE
     * @param payload            支付的扩展信息
     */
    public void buy(Activity activity, Bundle bundle, String sku, int REQUEST_CODE_GPPAY, String payload) {
        mGooglePayHelper.buyProduct(activity,bundle,sku,REQUEST_CODE_GPPAY,payload);
    }


    /**
     * 执行 Google 支付，接入方不需要关心此方法的方法体内容
     *
     * @param activity           activity
     * @param sku                产品 ID
     * @param REQUEST_CODE_GPPAY 启动 Google 支付界面的 REQUEST CODE
     * @param payload            支付的扩展信息
     */
    public void buy(Activity activity, String sku, int REQUEST_CODE_GPPAY, String payload) {
        // Requests the buy intent and launches it in one step, so the billing service must already
        // be connected.
        mGooglePayHelper.buyProduct(activity, sku, REQUEST_CODE_GPPAY, payload);

    }

    /**
     * 查询所有已经支付成功的订单，并进行消耗处理，接入方不需要关心次方法的方法体内容
     */
    public void consumePurchaseAll() {
        mGooglePayHelper.consumePurchaseAll();
    }


    /**
     * 当前类对应的 activity 的 onActivityResult() 的回调方法，需调用此方法但不需要关心此方法的功能
     */
    public void onActivityResultCallback(final Activity activity, int requestCode, int resultCode, Intent data
    ) {
        // Only request code 1001 is handled, so a purchase started with any other code is neither
        // parsed nor consumed here.
        if (requestCode == 1001) {
            if (Activity.RESULT_OK == resultCode) {
                // 订单反馈信息获取
                try {
                    mResultInfo = new PurchaseResultInfo(data);
                    mPurchaseData = mResultInfo.getPurchaseData();
                    if (mPurchaseData != null) {
                        String purchaseToken = mPurchaseData.getPurchaseToken();
                        String orderId = mPurchaseData.getOrderId();
                        String disPatchOrderID = mPurchaseData.getDeveloperPayload();
                        String productID = mPurchaseData.getProductId();
                    }

                    int rCode = mResultInfo.getResponseCode();
                    // 0 means success, and PurchaseResultInfo also turns a missing RESPONSE_CODE
                    // extra into 0.
                    if (rCode == 0) {
                        // The consume call is a synchronous call to the billing service, so it
                        // runs on its own thread; its return code is discarded.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // With no parsed purchase data, an empty token is passed instead
                                // of null.
                                int rCode = mGooglePayHelper.consumePurchase(mPurchaseData == null?"":mPurchaseData
                                        .getPurchaseToken());
                            }
                        }).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 消耗商品
     */

    public void consumptionGoods( final String token, final CommonCallback  callback){
        // Unless the last handled result had response code 0, nothing runs and the callback is
        // never called.
        int rCode = mResultInfo.getResponseCode();
        if (rCode == 0) {
            new AsyncTask<String,Void,Integer>(){

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Integer doInBackground(String... strings) {
                    // The value named orderId is the token passed to execute.
                    String orderId = strings[0];
                    return mGooglePayHelper.consumePurchase(orderId);
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    if(null != callback){
                        // true only when the helper returned 0; an exception inside the helper
                        // yields -1, which reports false.
                        callback.callback(integer == 0);
                    }
                    super.onPostExecute(integer);
                }
            }.execute(token);
        }
    }

}
