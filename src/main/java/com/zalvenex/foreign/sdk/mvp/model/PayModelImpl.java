/*
 * Sends the pay-screen requests and holds the screen's selected state: price, balance and the
 * chosen SKU. Each request builds its parameters with ParamsGenerator, enqueues a Retrofit call
 * with a DefaultCallBack around the caller's bridge and then passes the call to addMonitor. All
 * requests except the balance query go to the service for ServiceGenerator.API_BASE_URL_PAY. The
 * balance query uses the default service and the same userinfo endpoint as UserCenterModelImpl.
 * The stored price, balance and SKU are read and written only through their getters and setters,
 * and no request here reads them.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.data.PayInfo;
import com.zalvenex.foreign.sdk.data.PayinfoData;
import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.RepairOrderInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.PayContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;

import retrofit2.Call;

public class PayModelImpl extends BaseModel<ApiService> implements PayContract.Model {


    /**
     * Both fields start at -1 and stay there until their setter runs; balance here is a double,
     * while bursyPay takes its balance as a String.
     */
    private int price = -1;
    private double balance = -1;

    /**
     * Null until setSkuInfo is called.
     */
    private SkuListInfo.DataBean skuInfo;

    @Override
    public void initialize() {
        // Gives the base model a fresh CompositeDestorySupervisor each time this runs.
        setSupervisor(new CompositeDestorySupervisor());
    }

    /*********************************
     **********数据的持久化保存***********
     /**********************************/
    @Override
    public PayInfo loadPayInfo() {
        // Returns whatever the PayinfoData singleton currently holds; nothing in this class writes
        // it.
        return PayinfoData.getInstance().getInfo();
    }

    /*********************************
     **********接口处理***********
     /**********************************/
    @Override
    public void obainSkulist(String accessToken, PModelBridge<SkuListInfo> bridge) {
        // Same accountConfig request as RechargeModelImpl.obianFacevalueList, sent to the pay base
        // URL.
        Call<SkuListInfo> call = getService(ServiceGenerator.API_BASE_URL_PAY)
                .accountConfig(ParamsGenerator.getInstance().generatoraccountConfig(accessToken));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        addMonitor(call);
    }

    @Override
    public void obainBalance(String auth_token, PModelBridge<UserEntity> bridge) {
        Call<UserEntity> call = getService()
                .userinfo(ParamsGenerator.getInstance().generatorUserinfo(auth_token));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        addMonitor(call);
    }

    @Override
    public void bursyPay(String accessToken, String uid, String amount, String balance,String outTradeNo, String subject,String extra, String orderType, String vMoney, String vConstruction, String device_detailtype, PModelBridge<BursePayInfo> bridge) {
        // The eleven strings go to generatorBursePay unchanged and in the same order; because all
        // of them are Strings, a swapped argument still compiles.
        Call<BursePayInfo> call = getService(ServiceGenerator.API_BASE_URL_PAY)
                .bursePay(ParamsGenerator.getInstance()
                        .generatorBursePay(accessToken,uid,amount,balance,outTradeNo,subject,extra,orderType,vMoney,vConstruction,device_detailtype));
        // onStart() is called on the wrapper before enqueue; the request then runs asynchronously,
        // and the call reaches addMonitor only after it is queued.
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        addMonitor(call);
    }

    @Override
    public void repairOrder(String orderNo, String productId, String purchaseToken, PModelBridge<RepairOrderInfo> bridge) {
        Call<RepairOrderInfo> call = getService(ServiceGenerator.API_BASE_URL_PAY)
                .googleRepairOrder(ParamsGenerator.getInstance()
                        .generatorGoogleRepairOrder(orderNo,productId,purchaseToken));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        addMonitor(call);
    }

    @Override
    public void notifyGooglePay(String orderNo, String amount, String productId, String accessToken, String original_transaction_id, String purchaseToken, String packageName, PModelBridge<NotifyGooglepayInfo> bridge) {
        // Sends the seven purchase fields to the notifyGooglepay endpoint in the order received;
        // repairOrder above sends only orderNo, productId and purchaseToken.
        Call<NotifyGooglepayInfo> call = getService(ServiceGenerator.API_BASE_URL_PAY)
                .notifyGooglepay(ParamsGenerator.getInstance()
                        .generatorNotifyGooglepay(orderNo,amount,productId,accessToken,original_transaction_id,purchaseToken,packageName));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        addMonitor(call);
    }

    /************************************************
     ************model层的数据getter、setter
     / ************************************************/
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /*****************************
     ***选择的skuInfo*******
     /******************************/
    public SkuListInfo.DataBean getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(SkuListInfo.DataBean skuInfo) {
        this.skuInfo = skuInfo;
    }
}
