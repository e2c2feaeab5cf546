/*
 * Lifecycle contract for models: a destroy hook, assignment of a supervisor, and registration of
 * objects to monitor.
 */
package com.zalvenex.foreign.sdk.mvp.base;

import com.zalvenex.foreign.sdk.mvp.component.DestorySupervisor;

public interface IBaseModel {
    void onDestory();

    void setSupervisor(DestorySupervisor supervisor);

    void addMonitor(Object obj);
}
