/*
 * Null-safe forwarder around an RxCallBack: each event reaches the wrapped callback when one was
 * given and is dropped when it is null.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

public class NullWrapRxCall {
    private RxCallBack call;

    public NullWrapRxCall(RxCallBack call) {
        this.call = call;
    }

    public void onStart() {
        if (call != null) {
            call.onStart();
        }
    }

    public void onCompleted() {
        if (call != null) {
            call.onCompleted();
        }
    }

    public void onError(Throwable e) {
        if (call != null) {
            call.onError(e);
        }
    }

    public void onNext(Object o) {
        if (call != null) {
            call.onNext(o);
        }
    }
}
