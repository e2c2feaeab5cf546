/*
 * Drives an in-app purchase screen as an Android support fragment: it shows a product's price and
 * name, the user's balance, a pay button, an optional balance-pay button and a prompt to bind the
 * account. initialize asks the presenter to set up and load pay info, and the presenter reports
 * back through the PayContract.View callbacks here. onLoadSkuinfo fills the views, keeps the
 * amount and product id, and enables the pay button. Tapping pay starts a loading animation and
 * calls the presenter. The purchase result arrives in onActivityResult under PAY_REQUEST_CODE; it
 * reports the purchase to the server and consumes the token on a background thread, and later
 * callbacks either restore the button or close the flow.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.PayProcessCenter;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.mvp.contract.PayContract;
import com.zalvenex.foreign.sdk.mvp.presenter.PayPresenterImpl;
import com.zalvenex.foreign.sdk.pay.google.GooglePayHelper;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseData;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseResultInfo;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.PayCountRecord;
import com.zalvenex.foreign.sdk.uilib.fragment.base.FragmentBackHandler;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

import java.text.DecimalFormat;

public class PayFragment extends MVPBaseFragment<PayPresenterImpl> implements PayContract.View,
        FragmentBackHandler {
    private static final String TAG = PayFragment.class.getSimpleName();
    /**
     * Request code checked in onActivityResult; results carrying any other code skip this
     * fragment's purchase handling.
     */
    public static final int PAY_REQUEST_CODE = 1024;
    /**
     * Compared in onPaySuccess as the string "0" against the stored "GlobalUserType" value.
     */
    private static final int USER_TYPE_R = 0;
    private TextView price;
    private TextView shopping;
    private TextView balanceNum;
    private TextView balancePayment;

    private TextView ok;
    private TextView ignore;
    private RelativeLayout notifyBind;
    private static Dialog performdialog = null;
    private TextView buttontext;
    private ImageView payloading;
    /**
     * Bound to the main looper so the delayed message from bursyPayFail runs on the UI thread,
     * where the views may be changed. Message 1 puts the pay button back in its idle state: label
     * shown, spinner hidden, animation stopped, button enabled.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    buttontext.setVisibility(View.VISIBLE);
                    payloading.setVisibility(View.GONE);
                    // Assumes the spinner's background is an AnimationDrawable; the same cast is
                    // repeated wherever the animation starts or stops.
                    AnimationDrawable animationDrawable = (AnimationDrawable) payloading.getBackground();
                    animationDrawable.stop();
                    rechargebutton.setEnabled(true);
                default:
                    break;
            }
        }
    };
    private LinearLayout balanceBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for showProgress, which passes it to loading().
        mContext = activity;
    }

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_pay"));
        // The helper is used here only to consume the purchase token after a successful result.
        helper = new GooglePayHelper(getActivity());
        SenceAnalyticsUtil.analytics("user_pay", "用户支付页", "", "", "", "");
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        price = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_pay_price_num"));
        shopping = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_pay_shopping_content"));
        rechargebutton = (LinearLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_pay_button"));
        balancePayment = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_pay_balance_payment"));
        balanceNum = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_pay_buttom_text_num"));
        buttontext = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_pay_button_text"));
        payloading = (ImageView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_pay_loading"));
        mClosed = (Button) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_close"));
        notifyBind = (RelativeLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_tips"));
        ignore = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_tips_ignore"));
        ok = (TextView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_tips_yes"));
        balanceBar = (LinearLayout) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_pay_balance_payment_text"));
        // INVISIBLE keeps the bar's layout space while hiding it until onDetermineCanUseBalance
        // allows balance payment.
        balanceBar.setVisibility(View.INVISIBLE);
        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyBind.setVisibility(View.GONE);
                // Declining the bind prompt ends the whole pay flow instead of returning to the
                // pay screen.
                finishAll();
                finishActivity();
                SenceAnalyticsUtil.analytics("", "", AnalyticsArrays.BIND_PERFORM_IGNORE[0], AnalyticsArrays.BIND_PERFORM_IGNORE[1], "", "");
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the "ROUBST_ELSE" preference to false before opening the bind page.
                GlobalData.getInstance().getKvPreference().setBoolean("ROUBST_ELSE", false);
                Fragment fragment = FragmentHelper.findOrCreateFragment(getActivity(),
                        BindFragment.class);
                // Target fragment set so BindFragment can reach this fragment through
                // getTargetFragment; the request code is -1.
                fragment.setTargetFragment(PayFragment.this, -1);
                FragmentUtils.addFragment(getFragmentManager(), fragment, getRootContainerId(), false, true);
                cancelPerform();
                SenceAnalyticsUtil.analytics("", "", AnalyticsArrays.BIND_PERFORM_OK[0], AnalyticsArrays.BIND_PERFORM_OK[1], "", "");
            }
        });
        rechargebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the label for the spinner and disables the button after calling pay, which
                // blocks repeat taps. bursyPaySuccessed, bursyPayFail (two seconds later),
                // onBackPressed and onLoadSkuinfo re-enable it.
                buttontext.setVisibility(View.GONE);
                payloading.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) payloading.getBackground();
                animationDrawable.start();
                SenceAnalyticsUtil.analytics("", "", AnalyticsArrays.RECHARGE_AND_PAY[0], AnalyticsArrays.RECHARGE_AND_PAY[1], "", "");
                getPresenter().pay();
                rechargebutton.setEnabled(false);
            }
        });
        mClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAll();
                finishActivity();
            }
        });
        // Both buttons start disabled: onLoadSkuinfo enables pay, and onDetermineCanUseBalance
        // enables balance pay.
        rechargebutton.setEnabled(false);
        balancePayment.setEnabled(false);

        setCloseListener(fragmentView);
    }

    @Override
    public void initialize() {
        getPresenter().init();
        getPresenter().loadPayInfo();
    }

    @Override
    public void toast(String msg, String requestTag) {
        // Toast creation is wrapped because getContext() can be null once the fragment is
        // detached; any exception is only printed.
        try {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showProgress(String requestTag) {
        loading(mContext);
    }

    @Override
    public void cancelProgress(String requestTag) {
        cancelLoading();
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {
        try {
            Toast.makeText(getContext(), getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_pay_success_information")), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDataError(Throwable e, String requestTag, int resultCode) {

        try {
            // The request tag decides the reaction. A failed Google Pay notify shows a wait
            // message and closes the flow, a failed order repair shows its own message, and any
            // other failure shows the exception's message.
            if ("/notify/googlepay/".equals(requestTag)) {

                Log.e(TAG, e.toString());
                if (getView().getContext() != null)
                    Toast.makeText(getContext(), getView().getContext().getResources().getString(IdentifierUtil.getStringId("robust_foreign_pay_wait_information")), Toast.LENGTH_SHORT).show();
                else {
                    Log.e(TAG, "getView() is null , getView()=" + getView() + "  >>>> getActivity()=" + getActivity());
                }
                finishAll();
                finishActivity();

            } else if ("/repair/order/".equals(requestTag)) {
                Log.e(TAG, e.toString());
                Toast.makeText(getContext(), getView().getContext().getResources().getString(IdentifierUtil.getStringId("robust_foreign_pay_repaire_order_fail")), Toast.LENGTH_SHORT).show();

            } else {
                Log.e(TAG, e.toString());
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    // Restores the pay button two seconds later
    @Override
    public void bursyPayFail() {
        try {
            // What 1 matches the only case mHandler handles.
            mHandler.sendEmptyMessageDelayed(1, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Context mContext;

    private SkuListInfo.DataBean mInfo;

    private Button mClosed;
    private LinearLayout rechargebutton;


    private String amount;
    private String productId;
    private GooglePayHelper helper;

    @Override
    public void onLoadSkuinfo(SkuListInfo.DataBean info) {
        // The balance is requested again every time product info loads.
        getPresenter().obainBalance();
        mInfo = info;
        // The money value is turned into a string, parsed back to a double and shown with at most
        // two decimals and no trailing zeros; e.g. 4.5 shows "4.5", 4.999 shows "5", 0.5 shows
        // "0.5".
        price.setText(new DecimalFormat("#0.##").format(Double.parseDouble("" + info.getMoney())));
        // Kept as a string; onActivityResult multiplies it by 100 for the server notify.
        amount = String.valueOf(info.getMoney());
        shopping.setText(info.getPayName());
        productId = info.getProductId();
        rechargebutton.setEnabled(true);
    }

    @Override
    public void bursyPaySuccessed() {
        payloading.setVisibility(View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) payloading.getBackground();
        animationDrawable.stop();
        buttontext.setVisibility(View.VISIBLE);
        rechargebutton.setEnabled(true);
    }

    @Override
    public void onObainBalance(double balance) {
        // The balance is scaled by 0.01 for display; e.g. 1250 shows "12.5".
        balanceNum.setText(new DecimalFormat("#0.##").format(Double.parseDouble("" + balance) * 0.01));
    }

    @Override
    public void onDetermineCanUseBalance(boolean isCanUse) {
        if (isCanUse) {
            // The bar is shown and enabled only once product info has loaded. The click listener
            // is attached either way, but the button stays disabled without mInfo.
            if (mInfo != null) {
                balanceBar.setVisibility(View.VISIBLE);
                balancePayment.setEnabled(true);
            }
            balancePayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SenceAnalyticsUtil.analytics("", "", AnalyticsArrays.BALANCE_PAY[0], AnalyticsArrays.BALANCE_PAY[1], "", "");
                    getPresenter().blancePay();
                }
            });
        }
    }

    @Override
    public void findSkuFail() {
        toast("获取商品列表失败", "/account/config/");
    }

    @Override
    public void onPaySuccess(String out_trade_no) {
        try {
            // Kept in its own try so that a presenter error still lets the close-or-prompt logic
            // below run.
            getPresenter().onGooglePaySuccess(out_trade_no);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // For user type "0" the balance is refreshed. If PayCountRecord says needPerformPay,
            // the flow closes; otherwise the bind prompt is shown. Every other user type closes
            // the flow at once.
            if (GlobalData.getInstance().getKvPreference().get("GlobalUserType").equals(USER_TYPE_R + "")) {
                getPresenter().obainBalance();
                if (PayCountRecord.getInstance().needPerformPay()) {
                    finishAll();
                    finishActivity();
                } else {
                    //开始提示充值完通知绑定
                    perform(getActivity());
                }
            } else {
                finishAll();
                finishActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPayFail(String out_trade_no) {
        try {
            // Failures only go to the presenter; the screen is not closed here.
            getPresenter().onGooglePayFail(out_trade_no);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPayCount() {
        // Increments the pay count that needPerformPay consults in onPaySuccess.
        PayCountRecord.getInstance().addCountPay();
    }

    /**
     * 支付回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            String mPurchaseToken;
            String mOrderId;
            String mDeveloperPayload;

            // A RESULT_OK under our request code is processed. The same code with any other result
            // is reported to PayProcessCenter as not successful with code 10003. Other request
            // codes do nothing here.
            if (requestCode == PAY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                PurchaseResultInfo purchaseResultInfo = new PurchaseResultInfo(data);

                final PurchaseData purchaseData = purchaseResultInfo.getPurchaseData();

                if (purchaseData != null) {
                    mPurchaseToken = purchaseData.getPurchaseToken();
                    mOrderId = purchaseData.getOrderId();
                    mDeveloperPayload = purchaseData.getDeveloperPayload();
                    String mAccaaToken = UsersData.getInstance().getUsers().getAccessToken();
                    String mPackageName = getActivity().getPackageName();
                    // Scales the amount by 100 and drops any floating-point noise; e.g. "4.99"
                    // gives "499", and "0.1" gives 10.000000000000002, formatted as "10".
                    String amountUsed = new DecimalFormat("#0.##").format(Double.parseDouble(amount) * 100);


                    try {
                        // Records the pending order by developer payload before notifying the
                        // server; its own try lets the notify go out even if this fails.
                        getPresenter().onGooglePayWait(mDeveloperPayload);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getPresenter().notifyGooglePay(amountUsed, productId, mAccaaToken, mOrderId, mPurchaseToken, mPackageName);

                    int code = purchaseResultInfo.getResponseCode();
                    // The token is consumed only when the response code is 0. The consume call
                    // runs on a new thread, off the main thread.
                    if (code == 0) {
                        // 消耗token
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (purchaseData == null) {
                                    helper.consumePurchase("");
                                } else {
                                    helper.consumePurchase(purchaseData.getPurchaseToken());
                                }
                            }
                        }).start();
                    }

                }
                // Progress is shown after any RESULT_OK, even when no purchase data could be read;
                // cancelProgress hides it.
                showProgress("GooglePay");
                Logger.e("消耗：" + (purchaseData == null ? "获取token失败" : purchaseData.getPurchaseToken()));
            } else if (requestCode == PAY_REQUEST_CODE) {
                PayProcessCenter.getInstance().payNotSuccess(10003, "支付取消！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean initBackPresstag() {
        return false;
    }

    //Back
    @Override
    public boolean onBackPressed() {
        // Back press resets the pay button the same way bursyPaySuccessed does, then returns true.
        payloading.setVisibility(View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) payloading.getBackground();
        animationDrawable.stop();
        buttontext.setVisibility(View.VISIBLE);
        rechargebutton.setEnabled(true);
        return true;
    }


    @Override
    public void perform(Context context) {
        SenceAnalyticsUtil.analytics("bind_perform", "提示绑定帐号页面", "", "", "", "");
        // Shows the in-layout bind prompt rather than a dialog; its ignore and ok buttons decide
        // what happens next.
        notifyBind.setVisibility(View.VISIBLE);
    }

    public void cancelPerform() {
        // Called after the bind page is added, so the prompt does not stay over the pay screen.
        notifyBind.setVisibility(View.GONE);
    }
}
