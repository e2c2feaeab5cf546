/*
 * Contract for reporting events: a list of scenes, a default-scene call, a full call and a
 * state-only call.
 */
package com.zalvenex.foreign.sdk.common.analytics;

// event接口
public interface AnalyticsInterface {
    String[] getSence();

    void analyticsDefaltSence(String scene, String action);

    void analytics(String scene, String action, String state, String extra, String callmethodname, String jsondata);

    void analyticsStateSence(String scene, String state);
}
