/*
 * Issues no requests itself; initialize only installs a CompositeDestorySupervisor, so any Calls
 * or Subscriptions registered later through addMonitor can be released together.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.contract.AnonymousBindContract;
import com.zalvenex.foreign.sdk.network.ApiService;

public class AnonymousBindModelImpl extends BaseModel<ApiService> implements AnonymousBindContract.Model {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }
}
