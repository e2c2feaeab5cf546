/*
 * Sends the recharge-screen requests: the face-value list, the burse payment, the Google order
 * repair and the Google pay notification. Each request builds its parameters with ParamsGenerator
 * and targets the service for ServiceGenerator.API_BASE_URL_PAY. It enqueues a Retrofit call with
 * a DefaultCallBack around the caller's bridge and then passes the call to addMonitor. The four
 * requests match PayModelImpl's pay-URL requests, without the balance query or the stored price
 * and balance.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.RepairOrderInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.RechargeContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;

import retrofit2.Call;

public class RechargeModelImpl extends BaseModel<ApiService> implements RechargeContract.Model{



    private SkuListInfo.DataBean skuInfo;

    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    /*********************************
     **********API接口请求***********
     /**********************************/
    /*面值列表**/
    @Override
    public void obianFacevalueList(String accessToken, PModelBridge<SkuListInfo> bridge) {
        // Uses the accountConfig endpoint, so the face values arrive as a SkuListInfo, the same
        // type that PayModelImpl.obainSkulist returns.
        Call<SkuListInfo> call = getService(ServiceGenerator.API_BASE_URL_PAY)
                .accountConfig(ParamsGenerator.getInstance().generatoraccountConfig(accessToken));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        addMonitor(call);
    }

    /*砖石支付**/
    @Override
    public void bursyPay(String accessToken, String uid, String amount, String balance, String outTradeNo, String subject, String extra, String orderType, String vMoney, String vConstruction, String device_detailtype, PModelBridge<BursePayInfo> bridge) {
        // The eleven strings are forwarded to generatorBursePay in the order received; since all
        // of them are Strings, swapped arguments are not caught at compile time.
        Call<BursePayInfo> call = getService(ServiceGenerator.API_BASE_URL_PAY)
                .bursePay(ParamsGenerator.getInstance()
                        .generatorBursePay(accessToken,uid,amount,balance,outTradeNo,subject,extra,orderType,vMoney,vConstruction,device_detailtype));
        // onStart() runs on the wrapper before the call is queued; enqueue returns at once and the
        // response is handled later by DefaultCallBack.
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        addMonitor(call);
    }

    @Override
    public void repairOrder(String orderNo, String productId, String purchaseToken, PModelBridge<RepairOrderInfo> bridge) {
        // Sends orderNo, productId and purchaseToken to the googleRepairOrder endpoint, in that
        // order.
        Call<RepairOrderInfo> call = getService(ServiceGenerator.API_BASE_URL_PAY)
                .googleRepairOrder(ParamsGenerator.getInstance()
                        .generatorGoogleRepairOrder(orderNo,productId,purchaseToken));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        addMonitor(call);
    }

    @Override
    public void notifyGooglepay(String orderNo, String amount, String productId, String accessToken, String original_transaction_id, String purchaseToken, String packageName, PModelBridge<NotifyGooglepayInfo> bridge) {
        // Forwards the seven purchase fields to notifyGooglepay unchanged; original_transaction_id
        // and purchaseToken are separate String arguments and their positions must be kept.
        Call<NotifyGooglepayInfo> call = getService(ServiceGenerator.API_BASE_URL_PAY)
                .notifyGooglepay(ParamsGenerator.getInstance()
                        .generatorNotifyGooglepay(orderNo,amount,productId,accessToken,original_transaction_id,purchaseToken,packageName));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        addMonitor(call);
    }

}
