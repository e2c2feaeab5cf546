/*
 * Base for models that hold a network service of type S. The constructor asks ServiceGenerator for
 * a default service of the class that TUtil reports for this model, then calls initialize. Destroy
 * and monitor calls are forwarded to a DestorySupervisor once setSupervisor has supplied one.
 */
package com.zalvenex.foreign.sdk.mvp.base.impl;

import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.component.DestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.util.TUtil;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;

public  abstract  class BaseModel<S> implements IBaseModel {
    private S service;
    private DestorySupervisor supervisor;
    public BaseModel(){
        try {
            // The service is created only when TUtil.getSuperTypes reports at least one entry;
            // otherwise service stays null.
            if(TUtil.getSuperTypes(this).length>0){
                service = (S) ServiceGenerator.createDefaultService(TUtil.getTClass(this, 0));
            }
            // Runs inside the superclass constructor, before subclass field initializers. It is
            // skipped if service creation throws, because both steps share one try.
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public S getService() {
        return service;
    }

    /**
     * Builds a new service against the given URL on every call instead of returning the cached
     * default one.
     */
    public S getService(String serverUrl){
        return (S) ServiceGenerator.createService(TUtil.getTClass(this,0),serverUrl);
    }

    public abstract void initialize();

    @Override
    public void setSupervisor(DestorySupervisor supervisor) {
        this.supervisor = supervisor;
    }

    @Override
    public void addMonitor(Object o) {
        // Both forwarding methods do nothing until setSupervisor has been called.
        if(supervisor!=null){
            supervisor.addMonitor(o);
        }
    }

    @Override
    public void onDestory() {
        if(supervisor!=null){
            supervisor.onDestory();
        }
    }
}
