/*
 * send posts the given address to the emailPassword endpoint, and customservice fetches customer
 * service contact data. Both mark the bridge started before queuing and register the call with
 * addMonitor for the CompositeDestorySupervisor set in initialize.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.entity.ForgetPsw2Info;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.ForgetPasswordContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import retrofit2.Call;

public class ForgetPasswordModelImpl extends BaseModel<ApiService> implements ForgetPasswordContract.Model {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void send(String email, PModelBridge<ForgetPsw2Info> bridge) {
        // Only the email is sent; an empty or malformed address is passed through unchecked, so
        // any rejection comes back in the server reply.
        Call<ForgetPsw2Info> call = getService()
                .emailPassword(
                        ParamsGenerator.getInstance().
                                generatorEmailPassword(email)
                );
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<ForgetPsw2Info>(bridge).onStart()));
        addMonitor(call);
    }

    @Override
    public void customservice(PModelBridge<ContactServerInfo> bridge) {
        Call<ContactServerInfo> call = getService()
                .customService(
                        ParamsGenerator.getInstance().generatorCustomService()
                );
        // The same request as in the bind model; each model sends and registers its own call.
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<ContactServerInfo>(bridge).onStart()));
        addMonitor(call);
    }
}
