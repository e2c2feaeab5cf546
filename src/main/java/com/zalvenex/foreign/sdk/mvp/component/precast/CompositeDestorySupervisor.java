/*
 * Collects the Rx subscriptions and Retrofit calls a model starts and tears them all down
 * together: addMonitor sorts each object by type, and onDestory unsubscribes the composite and
 * cancels every stored call.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

import com.zalvenex.foreign.sdk.mvp.component.DestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.WrapType;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * CompositeSubscription> && List<Call>
 */
public class CompositeDestorySupervisor implements DestorySupervisor {
    private CompositeSubscription subscriptionCollect = new CompositeSubscription();
    private List<Call> callCollect = new ArrayList<>();

    @Override
    public void addMonitor(Object src) {
        // The two checks are independent, so an object that is both a Subscription and a Call
        // lands in both collections; anything else is dropped silently.
        if (src instanceof Subscription) {
            subscriptionCollect.add((Subscription) new WrapType(src).getOriginalOj());
        }
        if (src instanceof Call) {
            callCollect.add((Call) new WrapType(src).getOriginalOj());
        }
    }

    @Override
    public void onDestory() {
        if (subscriptionCollect != null) {
            // In RxJava 1 a CompositeSubscription stays unsubscribed, so any Subscription added
            // after this point is unsubscribed at once.
            subscriptionCollect.unsubscribe();
        }
        if (callCollect != null) {
            for (Call call : callCollect) {
                if (call != null) {
                    call.cancel();
                }
            }
        }
    }
}
