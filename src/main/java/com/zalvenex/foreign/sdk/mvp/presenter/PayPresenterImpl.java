/*
 * Drives a payment screen: it finds the product matching the pending PayInfo in the server's SKU
 * list, reads the account balance, and then pays either from the balance or through Google Play
 * billing. Each request goes through the model with a PModelBridge callback, whose onStart and
 * onComplete mostly show and cancel a progress indicator keyed by the request path. A Google Play
 * payment needs three calls in order: loadPayInfo stores the SKU in the model, pay gets a merchant
 * order from the server and launches the purchase with it, and notifyGooglePay later reports the
 * purchase using the saved mchntOrderNo. Two order numbers are in play: the server's mchntOrderNo
 * goes to Google and to the notify request, while PayInfo's out_trade_no is what the view and
 * PayProcessCenter hear about.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.common.analytics.StatusArrays;
import com.zalvenex.foreign.sdk.data.PayInfo;
import com.zalvenex.foreign.sdk.data.PayProcessCenter;
import com.zalvenex.foreign.sdk.data.Users;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.RepairOrderInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.PayContract;
import com.zalvenex.foreign.sdk.mvp.model.PayModelImpl;
import com.zalvenex.foreign.sdk.pay.google.GooglePay;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseResultInfo;
import com.zalvenex.foreign.sdk.uilib.fragment.PayFragment;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class PayPresenterImpl extends BasePresenter<PayModelImpl,PayContract.View> implements PayContract.Presenter {
    private static final String TAG=PayPresenterImpl.class.getCanonicalName();
    /**
     * Written only in loadPayInfo's success callback as the SKU money times 100; for example,
     * money 1.5 gives 150.0.
     */
    private double amount;//根据SKU中存的金额，得出需要支付的价值
    /**
     * Order number from the bursyPay response in orderPay. notifyGooglePay sends it as
     * out_trade_no, so it stays null until an orderPay request has succeeded, and each later
     * success overwrites it.
     */
    private String mchntOrderNo;
    private static final int USER_TYPE_R=0;
    /**
     * Sets up the GooglePay helper with the view's Activity; orderPay and repairOrder later reach
     * it through GooglePay.getInstance().
     */
    @Override
    public void init() {
        //初始化google pay
        GooglePay.initGooglePayHelper(getView().getActivity());
    }

    @Override
    public void toPrePage(Activity mActivity) {

    }

    /**
     * Fetches the SKU list with the access token and keeps the entry comparedSku picks. orderPay
     * and blancePay read that stored SKU back through getModel().getSkuInfo(), so this request
     * must have succeeded before either runs.
     */
    @Override
    public void loadPayInfo() {
        Users users=UsersData.getInstance().getUsers();
        String access_token=users.getAccessToken();
        getModel().obainSkulist(access_token,new PModelBridge<SkuListInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/account/config/");
            }

            @Override
            public void onSuccess(SkuListInfo skuListInfo, int resultCode) {
                skuListInfo.getMessage();
                // This is null when no SKU matches; the view is then told no product was found.
                SkuListInfo.DataBean skuinfo = comparedSku(skuListInfo);
                if (skuinfo == null) {
                    getView().findSkuFail();
                    return;
                }
                getModel().setSkuInfo(skuinfo);
                getView().onLoadSkuinfo(skuinfo);
                amount=skuinfo.getMoney()*100;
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

    /**
     * Walks the list in order and returns the first entry whose productId equals PayInfo's
     * product_id, or whose money, turned into text by string concatenation, equals PayInfo's
     * amount text. For example, money 1.0 becomes "1.0", so an amount of "1" can only match
     * through the product id. An empty list or no match gives null.
     */
    private SkuListInfo.DataBean comparedSku(SkuListInfo skuListInfo) {
        SkuListInfo.DataBean skuInfo = null;
        PayInfo payInfo = getModel().loadPayInfo();
        String sku_id = payInfo.getProduct_id();
        String amount = payInfo.getAmount();//根据SKU来获取需要支付的金额
        List<SkuListInfo.DataBean> list = skuListInfo.getData();
        for (SkuListInfo.DataBean bean : list) {
            if (bean.getProductId().equals(sku_id)||amount.equals(""+bean.getMoney())) {
                skuInfo = bean;
                break;
            }
        }
        return skuInfo;
    }

    /**
     * 获取账户的余额
     */
    @Override
    public void obainBalance() {
        // Uses the auth token, unlike the other requests, which send the access token.
        Users users = UsersData.getInstance().getUsers();
        String auth_token = users.getAuthToken();
        getModel().obainBalance(auth_token, new PModelBridge<UserEntity>() {
            @Override
            public void onStart() {
                getView().showProgress("/userinfo");
            }

            @Override
            public void onSuccess(UserEntity userEntity, int resultCode) {
                try {
                    double balance = userEntity.getData().getBalance();
                    getModel().setBalance(balance);
                    //显示余额支付相关信息
                    getView().onObainBalance(balance);
                    //是否可用余额支付
                    double moneys = Double.valueOf(getModel().loadPayInfo().getAmount());//将服务器提供过来的金额进行转换为数值
                    // PayInfo's amount is compared unscaled, in the same units as the balance: an
                    // amount of "4.99" needs a balance of at least 4.99. The view is only ever
                    // told true here, never false.
                    if (balance >= moneys && balance > 0) {//余额是否足够
                        //可用余额支付
                        getView().onDetermineCanUseBalance(true);
                    }
                } catch (Exception e) {
                    // Any exception is swallowed, such as a NumberFormatException from a
                    // non-numeric amount. If it comes after the balance is shown, only the can-use
                    // step is skipped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable t, int resultCode) {
                getView().toast(t.getMessage(), "/userinfo");
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/userinfo");
            }
        });
    }

    /**
     * Google Play payment; needs the SKU stored by a successful loadPayInfo.
     */
    @Override
    public void pay() {
        orderPay();
    }

    /**
     * 从业务服务器获取订单
     */
    private void orderPay() {
        final Users users = UsersData.getInstance().getUsers();
        PayInfo payInfo = getModel().loadPayInfo();
        SkuListInfo.DataBean skuInfo = getModel().getSkuInfo();
        String access_token = users.getAccessToken();
        String uid = users.getUid();
        String amount ="" + skuInfo.getMoney();
        // The balance part is "0" because the whole sum goes through Google Play; blancePay swaps
        // these two positions.
        String balance = "0";
        String out_trade_no = payInfo.getOut_trade_no();//我方的订单ID
        String subject = skuInfo.getPayName();
        String extra = payInfo.getExtra();
        String freeze = "1";
        String type = "0";
        String construction = "";
        String detail_type = "102";
        // "#0.##" prints at most two decimals and drops trailing zeros, which also hides
        // floating-point noise in the product. For example, money 1.5 becomes 150.0 and is sent as
        // "150".
        DecimalFormat aFormat=new DecimalFormat("#0.##");//不足两位按实际（小数点后不超过两位）
        String amonuts=aFormat.format(Double.parseDouble(amount)*100);//保留两位小数
        // An exception from consumePurchaseAll is only printed, so the order request below still
        // goes out.
        try {
            GooglePay.getInstance().consumePurchaseAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getModel().bursyPay(access_token, uid, amonuts, balance,
                out_trade_no,
                subject,
                extra, freeze,
                type, construction, detail_type, new PModelBridge<BursePayInfo>() {
                    // No progress indicator is shown for this request; onStart and onComplete are
                    // empty.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BursePayInfo bursePayInfo, int resultCode) {
                        SkuListInfo.DataBean info = getModel().getSkuInfo();
                        // Saved in the field for notifyGooglePay; the local variable on the next
                        // line holds the same value for the buy call.
                        mchntOrderNo=bursePayInfo.getData().getMchntOrderNo();
                        String mchntOrderNo = bursePayInfo.getData().getMchntOrderNo();
                        String productId = info.getProductId();
                        // The purchase is tagged with the server's order number, not PayInfo's
                        // out_trade_no, and launched with PayFragment.PAY_REQUEST_CODE as its
                        // request code.
                        GooglePay.getInstance().buy(getView().getActivity(), productId, PayFragment.PAY_REQUEST_CODE, mchntOrderNo);
                    }

                    @Override
                    public void onFail(Throwable t, int resultCode) {
                        // When the order request fails, the Google purchase is never started. The
                        // view gets a toast and bursyPayFail instead.
                        String msg = "从服务器获取订单失败";
                        getView().toast(msg, "/burse/pay/");
                        getView().bursyPayFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 用Google购买凭证向服务器补单
     */
    private void repairOrder(String mchntOrderNo, String productId) {
        try {
            // Rebuilds the purchase from GooglePay's buy-intent bundle for this product and server
            // order, then sends its purchase token to the server. A null bundle only logs.
            Bundle bundle = GooglePay.getInstance().getBuyIntentBundle(productId, mchntOrderNo);
            if (bundle == null) {
                Log.e(TAG,"google pay repair buyIntentBundle is null");
            } else {
                PurchaseResultInfo resultInfo = new PurchaseResultInfo(bundle);
                final String token = resultInfo.getPurchaseData().getPurchaseToken();
                getModel().repairOrder(mchntOrderNo, productId, token, new PModelBridge<RepairOrderInfo>() {
                    @Override
                    public void onStart() {
                        getView().showProgress("/repair/order/");
                    }

                    @Override
                    public void onSuccess(RepairOrderInfo repairOrderInfo, int resultCode) {
                        try {
                            if (repairOrderInfo != null) {
                                // Only status 1 counts as repaired. Any other status, or a null
                                // body, is only logged, so the view hears nothing.
                                if (repairOrderInfo.getStatus() == 1) {
                                    getView().bursyPaySuccessed();
                                } else {
                                    Log.e(TAG,"repairOrderInfo=" + repairOrderInfo.toString());
                                }
                            } else {
                                Log.e(TAG,"repairOrderInfo is null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Throwable t, int resultCode) {
                        getView().loadDataError(t, "/repair/order/", resultCode);
                    }

                    @Override
                    public void onComplete() {
                        getView().cancelProgress("/repair/order/");
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while reading the bundle or token is printed, and no repair request is
            // sent.
            e.printStackTrace();
        }
    }



    @Override
    public void blancePay() {
        // Pays the whole SKU price from the balance. The amount argument is "0" and the hundredths
        // value goes in the balance position, the mirror of orderPay. No balance check is made
        // here; that check lives in obainBalance.
        Users users = UsersData.getInstance().getUsers();
        PayInfo payInfo = getModel().loadPayInfo();
        SkuListInfo.DataBean skuInfo = getModel().getSkuInfo();
        String access_token = users.getAccessToken();
        String uid = users.getUid();
        //余额支付，应该是实际应该支付的金额
        String amount="" + skuInfo.getMoney();
        String out_trade_no =payInfo.getOut_trade_no();//我方的订单
        String subject = skuInfo.getPayName();
        String extra = payInfo.getExtra();
        String freeze = "1";
        String type = "0";
        String construction = "";
        String detail_type = "102";
        String balances=amount;
        DecimalFormat aFormat=new DecimalFormat("#0.##");//不足两位按实际（小数点后不超过两位）
        // Same scaling as orderPay: money 4.99 is sent as "499".
        balances=aFormat.format(Double.parseDouble(balances)*100);//保留两位小数
        getModel().bursyPay(access_token, uid,"0", balances,
                out_trade_no,
                subject,
                extra, freeze,
                type, construction, detail_type, new PModelBridge<BursePayInfo>() {
                    @Override
                    public void onStart() {
                        getView().showProgress("/burse/pay/");
                    }

                    @Override
                    public void onSuccess(BursePayInfo bursePayInfo, int resultCode) {
                        try {
                            // Status 1 is the only success. It counts the payment, records success
                            // analytics and reports PayInfo's out_trade_no to the view.
                            if (bursePayInfo.getStatus() == 1) {
                                getView().onPayCount();
                                SenceAnalyticsUtil.analytics("user_pay","用户支付页","","",StatusArrays.BALANCE_PAY_STATUS[0],StatusArrays.BALANCE_PAY_STATUS[1]);
                                // The game is told once, by onPaySuccess through onGooglePaySuccess.
                                getView().onPaySuccess(out_trade_no);
                            } else {
                                SenceAnalyticsUtil.analytics("user_pay","用户支付页","","",StatusArrays.BALANCE_PAY_STATUS[2],StatusArrays.BALANCE_PAY_STATUS[3]);
                                String msg = "余额支付失败";
                                getView().toast(msg, "/burse/pay/");
                            }
                            // Runs for every status, so the view gets the raw response even after
                            // the failure toast.
                            getView().loadDataSuccess(bursePayInfo, "/burse/pay/", resultCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Throwable t, int resultCode) {
                        // A failed request records the same failure analytics and toast as a non-1
                        // status, then passes the error to the view.
                        SenceAnalyticsUtil.analytics("user_pay","用户支付页","","",StatusArrays.BALANCE_PAY_STATUS[2],StatusArrays.BALANCE_PAY_STATUS[3]);
                        String msg = "余额支付失败";
                        getView().toast(msg, "/burse/pay/");
                        getView().loadDataError(t, "/burse/pay/", resultCode);
                    }

                    @Override
                    public void onComplete() {
                        getView().cancelProgress("/burse/pay/");
                    }
                });
    }

    @Override
    public void onGooglePaySuccess(String out_trade_no) {
        // Builds a JSON object with PayInfo's out_trade_no and a fixed message, and hands it to
        // PayProcessCenter.paySuccess. The order number comes from PayInfo, not from the
        // parameter, so the server's mchntOrderNo never reaches this report.
        try {
            String msg="支付成功！";
            String outTradeNo=getModel().loadPayInfo().getOut_trade_no();//商户订单号，必须保证唯一
            JSONObject orderInfo=new JSONObject();
            orderInfo.put("out_trade_no",outTradeNo);
            orderInfo.put("msg",msg);
            PayProcessCenter.getInstance().paySuccess(orderInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onGooglePayWait(String out_trade_no) {
        // Same JSON shape as onGooglePaySuccess, with a waiting message, passed to payWait; a
        // JSONException is caught and printed.
        try {
            String msg="扣款成功，等待订单确认！";
            String outTradeNo=getModel().loadPayInfo().getOut_trade_no();//商户订单号，必须保证唯一
            JSONObject orderInfo=new JSONObject();
            orderInfo.put("out_trade_no",outTradeNo);
            orderInfo.put("msg",msg);
            PayProcessCenter.getInstance().payWait(orderInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGooglePayFail(String out_trade_no) {
        // Same JSON shape again, with a failure message, passed to payFail.
        try {
            String msg="确认订单失败！";
            String outTradeNo=getModel().loadPayInfo().getOut_trade_no();//商户订单号，必须保证唯一
            JSONObject orderInfo=new JSONObject();
            orderInfo.put("out_trade_no",outTradeNo);
            orderInfo.put("msg",msg);
            PayProcessCenter.getInstance().payFail(orderInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyGooglePay(final String amount, String product_id, String access_token, String original_transaction_id, String purchase_token, String package_name){
        // Takes the order number from the field set by the last successful orderPay, not from
        // PayInfo. The amount parameter is only echoed into the analytics extras as pay_money.
        String out_trade_no = mchntOrderNo;
        getModel().notifyGooglePay(out_trade_no, amount, product_id, access_token, original_transaction_id, purchase_token, package_name, new PModelBridge<NotifyGooglepayInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/notify/googlepay/");
            }

            @Override
            public void onSuccess(NotifyGooglepayInfo notifyGooglePayInfo, int resultCode) {
                // Status 1 counts the payment, records recharge success analytics and reports
                // PayInfo's out_trade_no through onPaySuccess. Any other status reports failure.
                if(notifyGooglePayInfo.getStatus()==1){
                    getView().onPayCount();
                    JSONObject extras=new JSONObject();
                    // If pay_money can't be added, the exception is printed and the analytics
                    // still go out without it.
                    try {
                        extras.put("pay_money",amount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SenceAnalyticsUtil.analytics("user_pay","用户支付页","","",StatusArrays.RECHARGE_AND_PAY_STATUS[0],StatusArrays.RECHARGE_AND_PAY_STATUS[1],extras);
                    try {
                        String out_trade_no= getModel().loadPayInfo().getOut_trade_no();
                        getView().onPaySuccess(out_trade_no);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        String out_trade_no= getModel().loadPayInfo().getOut_trade_no();
                        getView().onPayFail(out_trade_no);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Separate try blocks keep an exception from onPayFail from skipping the
                    // failure analytics.
                    try {
                        SenceAnalyticsUtil.analytics("user_pay","用户支付页","","",StatusArrays.RECHARGE_AND_PAY_STATUS[2],StatusArrays.RECHARGE_AND_PAY_STATUS[3]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                    // Runs for every status, after the success or failure path above.
                    getView().loadDataSuccess(notifyGooglePayInfo, "/notify/googlepay/", resultCode);
            }

            @Override
            public void onFail(Throwable t, int resultCode) {
                // A failed notify request is treated as a failed payment: the view gets onPayFail,
                // and then the error, analytics and log follow in their own try block.
                try {
                    String out_trade_no= getModel().loadPayInfo().getOut_trade_no();
                    getView().onPayFail(out_trade_no);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    getView().loadDataError(t, "/notify/googlepay/", resultCode);
                    SenceAnalyticsUtil.analytics("user_pay","用户支付页","","",StatusArrays.RECHARGE_AND_PAY_STATUS[2],StatusArrays.RECHARGE_AND_PAY_STATUS[3]);
                    Log.e(TAG,t.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/notify/googlepay/");
            }
        });
    }
}
