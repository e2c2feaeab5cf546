/*
 * Shows a grid of purchasable items for Google Play recharge, sends a tapped item to the
 * presenter, and handles the purchase result by reporting it to the server and consuming it. The
 * calls run in order: onAttach keeps the context, onCreateInit loads the layout and creates the
 * pay helper, onLoadedLayout binds the views, and initialize requests the list, which comes back
 * in onObainFacevalueList. A grid tap stores amount and productId in fields that onActivityResult
 * reads later. After a successful recharge, users of stored type "0" may see a bind prompt
 * overlay, whose buttons either hide it or replace this fragment with a bind fragment.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.adapter.RechargeAdapter;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.mvp.contract.RechargeContract;
import com.zalvenex.foreign.sdk.mvp.presenter.RechargePresenterImpl;
import com.zalvenex.foreign.sdk.pay.google.GooglePayHelper;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseData;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseResultInfo;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.PayCountRecord;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @Description 充值（谷歌）页面
 */
public class RechargeFragment extends MVPBaseFragment<RechargePresenterImpl> implements RechargeContract.View {
    private static final String TAG = RechargeFragment.class.getSimpleName();

    private Context mContext;
    //UI
    private Button back;
    private Button close;
    private static Dialog performdialog = null;
    private GridView Money;
    private RelativeLayout notifyBind;
    private ArrayList<String> mArrayList;
    private TextView ignore;
    private TextView ok;
    private static final int USER_TYPE_R = 0;
    /**
     * Kept as a field so the background consume thread in onActivityResult can read the token
     * after the method returns.
     */
    private PurchaseData purchaseData;
    /**
     * Money of the last tapped grid item, as a string; onActivityResult converts it to the
     * hundredfold total sent to the server.
     */
    private String amount;
    private String productId;
    private GooglePayHelper helper;


    /**
     * onActivityResult handles only results that carry this request code.
     */
    public static final int PAY_REQUEST_CODE = 1023;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for showProgress, which passes it to loading.
        mContext = activity;
    }

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_recharge"));
        SenceAnalyticsUtil.analytics("user_recharge", "用户充值页", "", "", "", "");
        // Created here and used only in onActivityResult, to consume a purchase.
        helper = new GooglePayHelper(getActivity());
    }

    @Override
    public void onLoadedLayout(View layout) {
        back = (Button) layout.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        close = (Button) layout.findViewById(IdentifierUtil.getId("robust_foreign_recharge_close"));
        Money = (GridView) layout.findViewById(IdentifierUtil.getId("robust_foreign_recharge_money_view"));
        notifyBind = (RelativeLayout) layout.findViewById(IdentifierUtil.getId("robust_foreign_tips"));
        ignore = (TextView) layout.findViewById(IdentifierUtil.getId("robust_foreign_tips_ignore"));
        ok = (TextView) layout.findViewById(IdentifierUtil.getId("robust_foreign_tips_yes"));


        Money.setSelector(new ColorDrawable(Color.TRANSPARENT));//点击时无背景色
        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPerform();
                SenceAnalyticsUtil.analytics("", "", AnalyticsArrays.BIND_PERFORM_IGNORE[0],
                        AnalyticsArrays.BIND_PERFORM_IGNORE[1], "", "");
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bind fragment is given this fragment as its target and added to the same
                // root container, then this fragment is removed and the prompt hidden.
                Fragment openFragment = FragmentHelper.findOrCreateFragment(getActivity(), BindFragment.class);
                openFragment.setTargetFragment(RechargeFragment.this, -1);
                FragmentUtils.addFragment(getFragmentManager(), openFragment, getRootContainerId(),false,true);
                FragmentUtils.removeFragment(RechargeFragment.this);
                SenceAnalyticsUtil.analytics("", "", AnalyticsArrays.BIND_PERFORM_OK[0],
                        AnalyticsArrays.BIND_PERFORM_OK[1], "", "");//提示绑定账号页面，立即绑定的点击事件
                cancelPerform();
            }

        });
        setBackListener(layout);
        setCloseListener(layout);
    }

    @Override
    public void initialize() {
        // The presenter is initialised before the list request that uses it.
        getPresenter().init();
        String accessToken = UsersData.getInstance().getUsers().getAccessToken();
        // Uses the current user's access token; the item list arrives asynchronously through
        // onObainFacevalueList.
        getPresenter().obianFacevalueList(accessToken);
    }

    @Override
    public void onObainFacevalueList(final SkuListInfo info) {
        // The adapter and the click listener both read the same info, so a grid position maps
        // directly to info.getData() index.
        RechargeAdapter rechargeAdapter = new RechargeAdapter(getActivity(), info);
        Money.setAdapter(rechargeAdapter);
        Money.setNumColumns(3);
        Money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // String concatenation turns the values into strings, e.g. money 4.99 becomes
                // "4.99"; both are kept for the later purchase result.
                amount = "" + info.getData().get(position).getMoney();
                productId = "" + info.getData().get(position).getProductId();

                // If building the JSON fails, the error is printed and the analytics event is
                // still sent with whatever the object holds.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("recharge_money", amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SenceAnalyticsUtil.analytics("user_recharge", "用户充值页", AnalyticsArrays.USER_RECHARGE[0],
                        AnalyticsArrays.USER_RECHARGE[1], "", "", obj);
                getPresenter().recharge(info.getData().get(position));
            }
        });
    }

    @Override
    public void onRechargeSuccessed() {
        // The prompt appears only when the stored user type is exactly "0" and
        // PayCountRecord.needPerform() returns false.
        if (GlobalData.getInstance().getKvPreference().get("GlobalUserType").equals("0") && !PayCountRecord.getInstance().needPerform()) {
            perform(getActivity());//没绑定，充值成功，显示绑定提示
        }
    }


    @Override
    public void toast(String msg, String requestTag) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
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
    public void loadDataSuccess(Object model, String requestTag, int resultCode) {
        // Every success callback shows the same payment-success message, whatever the request tag.
        Toast.makeText(getContext(), getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_pay_success_information")), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDataError(Throwable throwable, String requestTag, int resultCode) {
        try {
            // On a failed purchase notification the user sees a wait message, and the fragments
            // and activity are then closed. The view check only decides whether the toast can be
            // built from the view's resources.
            if ("/notify/googlepay/".equals(requestTag)) {
                Log.e(TAG, throwable.toString());
                if (getView() != null && getView().getContext() != null) {
                    Toast.makeText(getContext(), getView().getContext().getResources().getString(IdentifierUtil.getStringId("robust_foreign_pay_wait_information")), Toast.LENGTH_SHORT).show();

                } else {
                    Log.e(TAG, "getView() is null , getView()=" + getView() + "  >>>> getActivity()=" + getActivity());
                }
                finishAll();
                finishActivity();
            } else if ("/repair/order/".equals(requestTag)) {
                Log.e(TAG, throwable.toString());
                Toast.makeText(getContext(), getView().getContext().getResources().getString(IdentifierUtil.getStringId("robust_foreign_pay_repaire_order_fail")), Toast.LENGTH_SHORT).show();
            } else {
                // For any other tag the throwable's own message is shown.
                Log.e(TAG, throwable.toString());
                Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAY_REQUEST_CODE) {
            try {
                data.getIntExtra("RESPONSE_CODE", 0);
                // Only RESULT_OK is processed; a cancelled or failed purchase returns without any
                // server call or consume.
                if (resultCode == Activity.RESULT_OK) {
                    //处理google支付成功结果
                    PurchaseResultInfo purchaseResultInfo = new PurchaseResultInfo(data);
                    // The result intent is parsed by PurchaseResultInfo; the server is notified
                    // only when it yields purchase data.
                    purchaseData = purchaseResultInfo.getPurchaseData();

                    //通知服务器发货收款
                    if (purchaseData != null) {
                        String purchaseToken = purchaseData.getPurchaseToken();
                        String original_transaction_id = purchaseData.getOrderId();
                        String packgName = getActivity().getPackageName();
                        // The total is amount times 100, formatted with "#0.##", which drops
                        // trailing zeros and rounds away floating error. For example, "4.99" gives
                        // about 499.00000000000006, formatted as "499".
                        String totalPrice = new DecimalFormat("#0.##").format(Double.parseDouble(amount) * 100);
                        getPresenter().notifyGooglepay(totalPrice, productId, original_transaction_id, purchaseToken, packgName);
                    }
                    //谷歌消耗接口
                    if (purchaseResultInfo.getResponseCode() == 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                helper.consumePurchase(purchaseData == null ? "" : purchaseData.getPurchaseToken());
                            }
                        }).start();
                    }
                }
            } catch (Exception e) {
                // Parsing, number conversion or presenter errors are printed, and the result is
                // dropped.
                e.printStackTrace();
            }
        }
    }


    /**
     * 返回true，拦截BackPress 事件
     */
    @Override
    public boolean initBackPresstag() {
        return true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the opener was a UsercenterFragment, it is told that recharge ended as this view
        // goes away.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof UsercenterFragment) {
                ((UsercenterFragment) targetFragment).backFromRecharge();
            }
        }
    }

    /**
     * The context argument is not read. The event is logged and the overlay is reset through
     * cancelPerform before it is made visible.
     */
    public void perform(Context context) {
        SenceAnalyticsUtil.analytics("bind_perform", "提示绑定帐号页面", "", "", "", "");
        cancelPerform();
        notifyBind.setVisibility(View.VISIBLE);
    }

    public void cancelPerform() {
        // Exceptions here, such as notifyBind not yet being bound, are printed rather than thrown,
        // so both click handlers and perform can call this freely.
        try {
            notifyBind.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
