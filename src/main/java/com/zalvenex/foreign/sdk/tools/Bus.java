package com.zalvenex.foreign.sdk.tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small event bus by topic. post delivers at once, on the caller's thread, to every subscriber
 * of the topic; a subscriber is registered at most once per topic.
 */
public class Bus {
    private static Bus instance;
    private final Map<String, List<ISubscriber>> subscribers = new HashMap<>();

    private Bus() {

    }

    public static Bus getInstance() {
        if (instance == null) {
            instance = new Bus();
        }
        return instance;
    }

    public synchronized void register(String topic, ISubscriber subscriber) {
        if (subscriber == null) {
            return;
        }
        List<ISubscriber> list = subscribers.get(topic);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subscribers.put(topic, list);
        }
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public synchronized void unregister(String topic, ISubscriber subscriber) {
        List<ISubscriber> list = subscribers.get(topic);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    public void post(String topic, Object msg) {
        List<ISubscriber> list;
        synchronized (this) {
            list = subscribers.get(topic);
        }
        if (list == null) {
            return;
        }
        // The list is copy-on-write, so a subscriber may unregister while it is being called.
        for (ISubscriber subscriber : list) {
            subscriber.onSubscribe(msg);
        }
    }

    public interface ISubscriber {
        void onSubscribe(Object msg);
    }
}
