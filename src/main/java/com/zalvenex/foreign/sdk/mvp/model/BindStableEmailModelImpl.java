/*
 * Sends a nouserBind request built from user, token, profile and service fields as one parameter
 * set, and routes the reply to the caller's bridge through WrapPModelBrige and DefaultCallBack.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableEmailContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import retrofit2.Call;

public class BindStableEmailModelImpl extends BaseModel<ApiService> implements BindStableEmailContract.Model {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void nouserBind(String user_name, String password, String auth_token, String nickName, String imgUrl, String service_id, String source, PModelBridge<NouserBindInfo> bridge) {
        // Arguments go to the generator in the interface order; every one is a String, so swapping
        // two positions still compiles.
        Call<NouserBindInfo> call = getService()
                .nouserBind(
                        ParamsGenerator.getInstance().generatorNouserBind(
                                user_name,
                                password,
                                auth_token,
                                nickName,
                                imgUrl,
                                service_id,
                                source
                        ));
        // onStart runs on the wrapper before the request is queued, so the bridge sees the start
        // before any success or failure; the call is then registered through addMonitor.
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<NouserBindInfo>(bridge).onStart()));
        addMonitor(call);
    }

}
