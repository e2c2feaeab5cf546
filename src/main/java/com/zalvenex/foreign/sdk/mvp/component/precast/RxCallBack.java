/*
 * Callback template for Rx results in which both completion and error finish through onEnd, so
 * cleanup belongs there.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

public abstract class RxCallBack<T> {


    public abstract void onStart();


    public void onCompleted() {
        onEnd();
    }

    public abstract void onEnd();

    public void onError(Throwable e) {
        e.printStackTrace();
        onEnd();
    }

    public abstract void onNext(T result);


}
