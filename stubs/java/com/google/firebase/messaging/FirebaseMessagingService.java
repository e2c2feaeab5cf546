// Stand-in for Firebase's FirebaseMessagingService: a service handed each incoming message. No
// push server reaches the stand-in; a host or a test delivers a RemoteMessage by calling
// onMessageReceived on the service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
