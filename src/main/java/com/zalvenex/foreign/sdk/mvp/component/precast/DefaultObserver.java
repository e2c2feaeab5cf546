/*
 * Rx Observer that checks each emitted entity before handing it to an RxCallBack, sending failed
 * checks to the callback's onError; a null callback is tolerated through NullWrapRxCall.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

import com.zalvenex.foreign.sdk.mvp.util.EntityVerify;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;

import rx.Observer;

public class DefaultObserver implements Observer {
    public DefaultObserver(RxCallBack call) {
        this.call = new NullWrapRxCall(call);
    }

    private NullWrapRxCall call;


    /**
     * Not part of the Observer contract, so call it yourself before subscribing; returning this
     * allows chaining into subscribe.
     */
    public DefaultObserver onStart() {
        call.onStart();
        return this;
    }

    @Override
    public void onCompleted() {
        call.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        call.onError(e);
    }

    @Override
    public void onNext(Object o) {
        EntityVerify verify = new EntityVerify(o);
        // A rejected entity becomes an IllegalStateException carrying the merged status and
        // message; the upstream keeps running, so onCompleted may still follow.
        if (verify.verify()) {
            call.onNext(o);
        } else {
            call.onError(new IllegalStateException(
                    new ErroConvert(verify.getStatus(), verify.getMsg()).mergeMessage()
            ));
            return;
        }
    }
}
