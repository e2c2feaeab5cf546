/*
 * Sends a userThirdPartyLogin request that packs the third-party id, profile, source, platform,
 * device and service fields into one parameter set, and delivers the reply to the bridge through a
 * WrapPModelBrige.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.CompatibleContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import retrofit2.Call;

public class CompatibleModelImpl extends BaseModel<ApiService> implements CompatibleContract.Model {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void userThirdPartyLogin(String thirdPartyId, String nickName, String imgUrl, String source, String platform_type, String device_detailtype, String service_id, PModelBridge<UserThirdLoginInfo> bridge) {
        // Parameter order has to follow the generator's signature; all are Strings, so a swap
        // still compiles.
        Call<UserThirdLoginInfo> call = getService()
                .userThirdPartyLogin(ParamsGenerator.getInstance().generatorUserThirdPartyLogin(
                        thirdPartyId,
                        nickName,
                        imgUrl,
                        source,
                        platform_type,
                        device_detailtype,
                        service_id
                ));
        // The wrapper's onStart is not called here, so no start event reaches the bridge; the call
        // is registered with addMonitor only after it is queued.
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<UserThirdLoginInfo>(bridge)));
        addMonitor(call);
    }
}
