// Stand-in for Firebase's RemoteMessage: a push message's data and optional notification. Built by
// a host or a test with new RemoteMessage(data, title, body); the notification is null when both
// title and body are null.
package com.google.firebase.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mData;
    private final Notification mNotification;

    public RemoteMessage(Map<String, String> data, String title, String body) {
        this.mData = data == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(data);
        this.mNotification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        private Notification(String title, String body) {
            this.mTitle = title;
            this.mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
