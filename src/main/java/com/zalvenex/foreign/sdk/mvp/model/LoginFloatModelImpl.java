/*
 * Installs a CompositeDestorySupervisor in initialize and adds no requests of its own, so it only
 * releases whatever Calls or Subscriptions are registered through addMonitor.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.contract.LoginFloatContract;
import com.zalvenex.foreign.sdk.network.ApiService;

public class LoginFloatModelImpl extends BaseModel<ApiService> implements LoginFloatContract.Model {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

}
