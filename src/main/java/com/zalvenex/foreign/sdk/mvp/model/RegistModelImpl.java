/*
 * Sends the email and password registration request through ApiService and reports the
 * RegisterInfo result to the caller's bridge.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.RegistContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import retrofit2.Call;

public class RegistModelImpl extends BaseModel<ApiService> implements RegistContract.Model{

    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    /*******************注册接口********************************/
    @Override
    public void register(String email, String password, PModelBridge<RegisterInfo> bridge) {
        // After email and password come the same three fixed strings that MainLoginModelImpl.login
        // sends, plus two further fixed arguments.
        Call<RegisterInfo> call = getService()
                .register(ParamsGenerator.getInstance().generatorRegister(
                        email, password, "1", "1", "102","",""
                ));

        // onStart() is called before enqueue, and the call is handed to addMonitor only once it is
        // queued.
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        addMonitor(call);

    }
}
