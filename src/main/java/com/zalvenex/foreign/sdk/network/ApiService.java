/*
 * Declares the Retrofit endpoints. Each method returns an unexecuted Call typed on the response
 * entity, and these are the same types that the contracts' PModelBridge parameters carry. Only
 * refreshOSS adds query parameters.
 */
package com.zalvenex.foreign.sdk.network;

import com.zalvenex.foreign.sdk.common.oss.RefreshInfo;
import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;
import com.zalvenex.foreign.sdk.entity.ForgetPsw2Info;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.entity.RepairOrderInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The SDK server's requests. Every parameter map comes from ParamsGenerator and is sent as a form
 * body. Paths are relative, so they resolve against the base URL the service was built with:
 * API_BASE_URL (the default service), API_BASE_URL_PAY or OSS_REPORT_URL.
 */
public interface ApiService {

    /*******************API_BASE_URL********************************/
    @FormUrlEncoded
    @POST("login")
    Call<UNameLoginInfo> login(@FieldMap Map<String, String> params);

    /**
     * UserThirdLoginInfo is the bridge type of userThirdPartyLogin in both the MainLoginContract
     * and CompatibleContract models.
     */
    @FormUrlEncoded
    @POST("userThirdPartyLogin")
    Call<UserThirdLoginInfo> userThirdPartyLogin(@FieldMap Map<String, String> params);

    /**
     * The path is lowercase fastregister; FastRegisterInfo is the bridge type of the guest
     * anonymouseLogin.
     */
    @FormUrlEncoded
    @POST("fastregister")
    Call<FastRegisterInfo> fastRegister(@FieldMap Map<String, String> params);

    /**
     * NouserBindInfo serves both the third-party bind model and the email bind model.
     */
    @FormUrlEncoded
    @POST("nouserBind")
    Call<NouserBindInfo> nouserBind(@FieldMap Map<String, String> params);

    /**
     * ContactServerInfo is what the customservice methods of the bind and forgotten-password
     * models receive.
     */
    @FormUrlEncoded
    @POST("customService")
    Call<ContactServerInfo> customService(@FieldMap Map<String, String> params);

    /**
     * Returns ForgetPsw2Info, the type that ForgetPasswordContract.Model.send reports.
     */
    @FormUrlEncoded
    @POST("email")
    Call<ForgetPsw2Info> emailPassword(@FieldMap Map<String, String> params);

    /**
     * RegisterInfo is the type RegistContract's view receives in onRegistedSuccess.
     */
    @FormUrlEncoded
    @POST("register")
    Call<RegisterInfo> register(@FieldMap Map<String, String> params);

    /**
     * AuthTokenLoginInfo matches the bridge of TokenLoginContract.Model.authTokenLogin.
     */
    @FormUrlEncoded
    @POST("nouserlogin")
    Call<AuthTokenLoginInfo> nouserLogin(@FieldMap Map<String, String> params);

    /**
     * UserEntity serves both the user centre's userinfo and PayContract's obainBalance.
     */
    @FormUrlEncoded
    @POST("userinfo")
    Call<UserEntity> userinfo(@FieldMap Map<String, String> params);

    /*******************API_BASE_URL_PAY********************************/
    @FormUrlEncoded
    @POST("deal/list/")
    Call<TradeHistoryInfo> dealList(@FieldMap Map<String, String> params);

    /**
     * SkuListInfo is the type of both PayContract's sku list and RechargeContract's face-value
     * list.
     */
    @FormUrlEncoded
    @POST("account/config/")
    Call<SkuListInfo> accountConfig(@FieldMap Map<String, String> params);

    /**
     * BursePayInfo is the bridge type of bursyPay in both the pay and recharge models.
     */
    @FormUrlEncoded
    @POST("burse/pay/")
    Call<BursePayInfo> bursePay(@FieldMap Map<String, String> params);

    /**
     * RepairOrderInfo answers repairOrder in both the pay and recharge models.
     */
    @FormUrlEncoded
    @POST("repair/order/")
    Call<RepairOrderInfo> googleRepairOrder(@FieldMap Map<String, String> params);

    /**
     * NotifyGooglepayInfo answers the Google Play notify calls of both the pay and recharge
     * models.
     */
    @FormUrlEncoded
    @POST("notify/googlepay/")
    Call<NotifyGooglepayInfo> notifyGooglepay(@FieldMap Map<String, String> params);

    /*******************OSS_REPORT_URL********************************/
    /**
     * cid, ref_date and the OSS signature go in the query string; the map is the (gzipped) form
     * body.
     */
    @FormUrlEncoded
    @POST("refresh")
    Call<RefreshInfo> refreshOSS(@Query("cid") String cid, @Query("ref_date") String ref_date,
                                 @Query("signatrue") String signatrue, @FieldMap Map<String, String> params);
}
