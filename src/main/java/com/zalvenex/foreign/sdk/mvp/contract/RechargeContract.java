/*
 * Declares the roles for topping up the balance. Through PModelBridge, the model fetches the
 * face-value SkuListInfo, pays, repairs orders and notifies Google Play purchases. The view shows
 * the list in onObainFacevalueList and hears onRechargeSuccessed. The presenter's recharge takes
 * one SkuListInfo.DataBean from that list.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.RepairOrderInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

/**
 * Recharging the balance: the face values, the Google Play purchase and its notify.
 */
public interface RechargeContract {
    interface View extends IBaseView<Object>, UIBaseView {
        Activity getActivity();

        void onObainFacevalueList(SkuListInfo info);

        void onRechargeSuccessed();
    }

    interface Presenter {
        void obianFacevalueList(String accessToken);

        void recharge(SkuListInfo.DataBean product);

        /**
         * Lacks the orderNo and accessToken that the model's notifyGooglepay takes first.
         */
        void notifyGooglepay(String amount, String productId, String original_transaction_id, String purchaseToken, String packageName);
    }

    interface Model extends IBaseModel {
        void obianFacevalueList(String accessToken, PModelBridge<SkuListInfo> bridge);

        /**
         * This method and repairOrder repeat PayContract.Model's signatures exactly.
         */
        void bursyPay(String accessToken, String uid, String amount, String balance, String outTradeNo, String subject, String extra, String orderType, String vMoney, String vConstruction, String device_detailtype, PModelBridge<BursePayInfo> bridge);

        void repairOrder(String orderNo, String productId, String purchaseToken, PModelBridge<RepairOrderInfo> bridge);

        void notifyGooglepay(String orderNo, String amount, String productId, String accessToken, String original_transaction_id, String purchaseToken, String packageName, PModelBridge<NotifyGooglepayInfo> bridge);
    }
}
