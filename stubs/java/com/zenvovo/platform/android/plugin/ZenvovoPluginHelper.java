// Stand-in for the game platform's API (com.zenvovo.platform.android): calls a plug-in's public method name(Activity, Object...) by name.
package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ZenvovoPluginHelper {

    private static final String TAG = "ZenvovoPluginHelper";

    /**
     * Returns the method's result (null for void, or when the target has no such function).
     * Whatever the method throws reaches the caller.
     */
    public static Object callFunction(Activity activity, Object target, String functionName, Object... params) {
        Method method;
        try {
            method = target.getClass().getMethod(functionName, Activity.class, Object[].class);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "no function " + functionName + "(Activity, Object...) in " + target.getClass().getName());
            return null;
        }
        try {
            return method.invoke(target, activity, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
