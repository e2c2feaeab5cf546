// Stand-in for Firebase's FirebaseInstanceIdService: a service told when the token changes. The
// stand-in's tokens only change by deletion, so nothing calls onTokenRefresh but a host or a test.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
