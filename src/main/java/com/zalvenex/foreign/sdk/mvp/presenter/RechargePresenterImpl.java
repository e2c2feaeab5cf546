/*
 * Drives a Google Play in-app purchase for the signed-in user: it loads the purchasable items,
 * asks the backend to create a merchant order for a chosen item, launches the Play purchase tied
 * to that order, and reports the finished purchase back to the backend. The order number from the
 * payment call is kept in a field and reused by notifyGooglepay, so recharge has to succeed before
 * notifyGooglepay for the notification to carry that order. Each backend call goes through the
 * model with a callback that shows and hides a progress indicator keyed by its endpoint path.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.common.analytics.StatusArrays;
import com.zalvenex.foreign.sdk.data.Users;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.RepairOrderInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.RechargeContract;
import com.zalvenex.foreign.sdk.mvp.model.RechargeModelImpl;
import com.zalvenex.foreign.sdk.pay.google.GooglePay;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseResultInfo;
import com.zalvenex.foreign.sdk.tools.PayCountRecord;
import com.zalvenex.foreign.sdk.tools.kiss.utils.ToastUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.RechargeFragment;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class RechargePresenterImpl extends BasePresenter<RechargeModelImpl, RechargeContract.View> implements RechargeContract.Presenter {
    private static final String TAG = RechargePresenterImpl.class.getSimpleName();
    /**
     * Merchant order number from the latest successful payment-order response; read by
     * notifyGooglepay as its platform id, and null until recharge has succeeded at least once.
     */
    private String mchntOrderNo;

    @Override
    public void init() {


        // Hands the view's current activity to the Google Play helper that later purchases use
        // through GooglePay.getInstance().
        GooglePay.initGooglePayHelper(getView().getActivity());
    }

    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void obianFacevalueList(String accessToken) {
        // On success the view receives the whole SkuListInfo; on failure only the throwable's
        // message is shown, under the same endpoint key used for the progress indicator.
        getModel().obianFacevalueList(accessToken, new PModelBridge<SkuListInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/account/config/");
            }

            @Override
            public void onSuccess(SkuListInfo facevalueInfo, int resultCode) {
                getView().onObainFacevalueList(facevalueInfo);
            }

            @Override
            public void onFail(Throwable t, int resultCode) {
                getView().toast(t.getMessage(), "/account/config/");
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/account/config/");
            }
        });

    }

    @Override
    public void recharge(final SkuListInfo.DataBean product) {


        // The cached user is dereferenced without a check, so a signed-in user is a precondition
        // of recharge.
        Users user = UsersData.getInstance().getUsers();
        String access_token = user.getAccessToken();
        String user_id = user.getUid();

        // Every field except the amount and user data is sent with the same fixed value on each
        // request.
        String money = product.getMoney() + "";
        String geg_coin = "0";
        String exrate = "";
        String titile1 = "充值";
        String extrs = "";
        String inout_no = "0";
        String vorder = "0";
        String plat_account = "";
        String device_detailtype = "102";


        // Converts the price to hundredths with at most two decimals and no grouping: 4.99 becomes
        // 499, 12 becomes 1200, and 0.015 becomes 1.5.
        DecimalFormat df = new DecimalFormat("#0.##");
        money = df.format(Double.parseDouble(money) * 100);


        // Runs before the order request, so it happens whether or not the backend creates the
        // order.
        GooglePay.getInstance().consumePurchaseAll();


        getModel().bursyPay(access_token, user_id, money, geg_coin,
                exrate, titile1,
                extrs, inout_no, vorder, plat_account, device_detailtype, new PModelBridge<BursePayInfo>() {
                    @Override
                    public void onStart() {
                        getView().showProgress("/burse/pay/");
                    }

                    @Override
                    public void onSuccess(BursePayInfo bursePayInfo, int resultCode) {
                        // Any exception while reading the order data or launching the purchase is
                        // only printed, so the view gets no error callback in that case.
                        try {

                            // The same order number is stored for notifyGooglepay and passed to
                            // the Play purchase, linking the store transaction to the backend
                            // order.
                            mchntOrderNo = bursePayInfo.getData().getMchntOrderNo();
                            String orderId = mchntOrderNo;
                            String productId = product.getProductId();

                            // The purchase is launched with RechargeFragment.PAY_REQUEST_CODE as
                            // its request code.
                            GooglePay.getInstance().buy(getView().getActivity(), productId, RechargeFragment.PAY_REQUEST_CODE, orderId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Throwable t, int resultCode) {
                        ToastUtil.show("daodaodoaodofade");
                        // The view gets the throwable, endpoint and result code so it can report
                        // the failed order.
                        getView().loadDataError(t, "/burse/pay/", resultCode);
                    }

                    @Override
                    public void onComplete() {
                        getView().cancelProgress("/burse/pay/");
                    }
                });
    }

    /**
     * 重新提交orderinfo
     */
    private void repairOrder(String orderId, String productId) {
        // Rebuilds the purchase token from the buy-intent bundle for this product and order, then
        // resubmits order, product and token to the backend; a null bundle is logged and stops the
        // repair, and any exception, including one from parsing the bundle, is printed and
        // swallowed.
        try {
            Bundle buyIntentBundle = GooglePay.getInstance().getBuyIntentBundle(productId, orderId);
            if (buyIntentBundle == null) {
                Log.e(TAG, "google pay repair buyIntentBundle is null");
                return;
            }
            PurchaseResultInfo purchaseResultInfo = new PurchaseResultInfo(buyIntentBundle);
            String token = purchaseResultInfo.getPurchaseData().getPurchaseToken();

            getModel().repairOrder(orderId, productId, token, new PModelBridge<RepairOrderInfo>() {
                @Override
                public void onStart() {
                    getView().showProgress("/repair/order/");

                }

                @Override
                public void onSuccess(RepairOrderInfo repairOrderInfo, int resultCode) {
                    try {
                        // A null result or a status other than 1 is logged; a status of 1 leads to
                        // no further action here.
                        if (repairOrderInfo == null || repairOrderInfo.getStatus() != 1) {
                            Log.e(TAG, repairOrderInfo == null ? "recharge repairOrderInfo is null" : "recharge repairOrderInfo=" + repairOrderInfo.toString());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(Throwable t, int resultCode) {
                    ToastUtil.show("da#######dofade");
                    getView().loadDataError(t, "/repair/order/", resultCode);
                }

                @Override
                public void onComplete() {
                    getView().cancelProgress("/repair/order/");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void notifyGooglepay(final String amount, String productId, String original_transaction_id, String purchaseToken, String packageName) {

        final Users data = UsersData.getInstance().getUsers();
        String access_token = data.getAccessToken();

        // Uses the order number saved by the last successful recharge, not a value passed in.
        String plat_id = mchntOrderNo;

        getModel().notifyGooglepay(plat_id, amount, productId, access_token, original_transaction_id, purchaseToken, packageName, new PModelBridge<NotifyGooglepayInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/notify/googlepay/");
            }

            @Override
            public void onSuccess(NotifyGooglepayInfo notifyGooglepayInfo, int resultCode) {
                notifyGooglepayInfo.getMessage();
                // Only status 1 increments the local pay count, but the view is told of success
                // and the analytics event is sent for any response that reaches onSuccess.
                if (notifyGooglepayInfo.getStatus() == 1) {
                    PayCountRecord.getInstance().addCount();
                }

                getView().onRechargeSuccessed();
                getView().loadDataSuccess(notifyGooglepayInfo, "/notify/googlepay/", resultCode);
                // The analytics payload carries only the amount under recharge_money; if adding it
                // fails, the event is still sent with an empty object.
                JSONObject dataObj = new JSONObject();
                try {
                    dataObj.put("recharge_money", amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success records the first two entries of USER_RECHARGE_STATUS, while onFail
                // records the third and fourth and sends no payload.
                SenceAnalyticsUtil.analytics("user_recharge", "用户充值页", "", "", StatusArrays.USER_RECHARGE_STATUS[0], StatusArrays.USER_RECHARGE_STATUS[1], dataObj);
            }

            @Override
            public void onFail(Throwable t, int resultCode) {
                SenceAnalyticsUtil.analytics("user_recharge", "用户充值页", "", "", StatusArrays.USER_RECHARGE_STATUS[2], StatusArrays.USER_RECHARGE_STATUS[3]);
                Log.e("RechargePresenterImpl", "Message==" + t.getMessage());
                getView().loadDataError(t, "/notify/googlepay/", resultCode);

            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/notify/googlepay/");
            }
        });

    }
}
