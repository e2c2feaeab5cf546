/*
 * Gathers Rx subscriptions in one CompositeSubscription and unsubscribes them all on onDestory; in
 * RxJava 1 anything added afterwards is unsubscribed immediately.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

import com.zalvenex.foreign.sdk.mvp.component.DestorySupervisor;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RxSubscripDestorySupservisor implements DestorySupervisor<Subscription> {
    private CompositeSubscription collect = new CompositeSubscription();

    @Override
    public void addMonitor(Subscription subscription) {
        collect.add(subscription);
    }

    @Override
    public void onDestory() {
        collect.unsubscribe();
    }

}
