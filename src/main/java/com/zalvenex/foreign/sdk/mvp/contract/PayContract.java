/*
 * Declares the roles for paying an order. The model reads a PayInfo directly. Through
 * PModelBridge, it fetches the sku list and the balance, pays from the balance with bursyPay, and
 * sends repairOrder and notifyGooglePay for Google Play purchases. The view receives the sku, the
 * balance and whether the balance may be used, plus success or failure keyed by out_trade_no.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;
import android.content.Context;

import com.zalvenex.foreign.sdk.data.PayInfo;
import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.RepairOrderInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

/**
 * Paying for a game order: by Google Play purchase or from the balance.
 */
public interface PayContract {
    interface View extends IBaseView<Object>, UIBaseView {
        Activity getActivity();

        void bursyPayFail();

        void onLoadSkuinfo(SkuListInfo.DataBean info);

        void bursyPaySuccessed();

        void onObainBalance(double balance);

        void onDetermineCanUseBalance(boolean isCanUse);

        void findSkuFail();

        void onPaySuccess(String out_trade_no);

        void onPayFail(String out_trade_no);

        void onPayCount();

        void perform(Context context);
    }

    interface Presenter {
        void loadPayInfo();

        void obainBalance();

        void pay();

        void blancePay();

        void onGooglePaySuccess(String out_trade_no);

        void onGooglePayWait(String out_trade_no);

        void onGooglePayFail(String out_trade_no);

        void notifyGooglePay(String amount, String product_id, String access_token, String original_transaction_id, String purchase_token, String package_name);
    }

    interface Model extends IBaseModel {
        /**
         * This is the only synchronous model call here: it returns PayInfo directly, where every
         * other model method answers through a bridge.
         */
        PayInfo loadPayInfo();

        void obainSkulist(String accessToken, PModelBridge<SkuListInfo> bridge);

        void obainBalance(String auth_token, PModelBridge<UserEntity> bridge);

        /**
         * Amounts and balance are passed as String, although the view receives the balance as a
         * double.
         */
        void bursyPay(String accessToken, String uid, String amount, String balance, String outTradeNo, String subject, String extra, String orderType, String vMoney, String vConstruction, String device_detailtype, PModelBridge<BursePayInfo> bridge);

        void repairOrder(String orderNo, String productId, String purchaseToken, PModelBridge<RepairOrderInfo> bridge);

        /**
         * Takes orderNo ahead of the fields the presenter's notifyGooglePay has, so the order
         * number is not part of that presenter call.
         */
        void notifyGooglePay(String orderNo, String amount, String productId, String accessToken, String original_transaction_id, String purchaseToken, String packageName, PModelBridge<NotifyGooglepayInfo> bridge);
    }
}
