/*
 * Declares a lifecycle owner that accepts monitored objects of type D and a destroy call.
 */
package com.zalvenex.foreign.sdk.mvp.component;

/**
 * Model 生命周期管理者
 */
public interface DestorySupervisor<D> {
    void onDestory();

    void addMonitor(D d);
}
