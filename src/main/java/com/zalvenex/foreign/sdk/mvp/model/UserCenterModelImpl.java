/*
 * Provides the user-centre data: the current auth token from the UsersData singleton, and a
 * userinfo request that reports a UserEntity through the caller's bridge.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.UserCenterContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import retrofit2.Call;

public class UserCenterModelImpl extends BaseModel<ApiService> implements UserCenterContract.Model{

    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    /**
     * 接口的数据处理
     */

    @Override
    public String getAuthToken() {
        // Dereferences the stored Users without a null check, so a user must already be saved, as
        // MainLoginModelImpl.saveUserData does through setUsers.
        return UsersData.getInstance().getUsers().getAuthToken();
    }

    /*********************************
     **********API接口请求***********
     /**********************************/
    /*用户中心信息**/
    @Override
    public void userinfo(String auth_token, PModelBridge<UserEntity> bridge) {
        // Same userinfo request as PayModelImpl.obainBalance, sent through the default service
        // rather than the pay base URL; onStart() runs before enqueue, and the queued call is then
        // passed to addMonitor.
        Call<UserEntity> call = getService()
                .userinfo(ParamsGenerator.getInstance().generatorUserinfo(auth_token));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        addMonitor(call);
    }
}
