// Stand-in for the Facebook SDK's CallbackManager: routes an activity result to the handler that
// LoginManager (request code 64206) or ShareDialog (request code 64207) registered on it.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    /** Request code of the login activity started by LoginManager. */
    public static final int LOGIN_REQUEST_CODE = 64206;
    /** Request code of the share activity started by ShareDialog. */
    public static final int SHARE_REQUEST_CODE = 64207;

    private final Map<Integer, ResultHandler> mHandlers = new HashMap<>();

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** What LoginManager and ShareDialog register for their request code. */
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    public void registerCallback(int requestCode, ResultHandler handler) {
        mHandlers.put(requestCode, handler);
    }

    /**
     * @return true when a handler was registered for the request code and received the result
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = mHandlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
