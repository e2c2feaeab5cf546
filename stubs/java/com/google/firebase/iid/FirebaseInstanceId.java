// Stand-in for Firebase's FirebaseInstanceId: each FirebaseApp gets one instance whose token is a
// random UUID, made on the first getToken() and kept until deleteInstanceId() or deleteToken().
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final Map<FirebaseApp, FirebaseInstanceId> INSTANCES = new HashMap<>();

    private String mToken;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseInstanceId getInstance(FirebaseApp app) {
        FirebaseInstanceId instanceId = INSTANCES.get(app);
        if (instanceId == null) {
            instanceId = new FirebaseInstanceId();
            INSTANCES.put(app, instanceId);
        }
        return instanceId;
    }

    public synchronized String getToken() {
        if (mToken == null) {
            mToken = UUID.randomUUID().toString();
        }
        return mToken;
    }

    public synchronized void deleteInstanceId() throws IOException {
        mToken = null;
    }

    public synchronized void deleteToken(String authorizedEntity, String scope) throws IOException {
        mToken = null;
    }
}
