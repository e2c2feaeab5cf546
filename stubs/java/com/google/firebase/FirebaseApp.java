// Stand-in for Firebase's FirebaseApp: the default app of the process. It can be initialised once;
// a second initializeApp throws IllegalStateException, and getInstance() throws before the first.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp sDefaultApp;

    private final FirebaseOptions mOptions;

    private FirebaseApp(FirebaseOptions options) {
        this.mOptions = options;
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (sDefaultApp != null) {
            throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
        }
        sDefaultApp = new FirebaseApp(options);
        return sDefaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sDefaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context, FirebaseOptions) first.");
        }
        return sDefaultApp;
    }
}
