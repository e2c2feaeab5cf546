// Stand-in for the game platform's API (com.zenvovo.platform.android): helpers; the host saves its launch/new Intent here.
package com.zenvovo.platform.android.game.proxy.util;

import android.content.Intent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ZenvovoTools {

    private static Intent mIntent;

    public static Intent getmIntent() {
        return mIntent;
    }

    public static void setmIntent(Intent intent) {
        mIntent = intent;
    }

    /**
     * True when the object's class (or a superclass) implements a generic interface with the given
     * type argument, e.g. an IZenvovoPushCallBack&lt;String&gt; for String.class.
     */
    public static boolean getGenericInterfacesType(Object obj, Class<?> clazz) {
        if (obj == null) {
            return false;
        }
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType) {
                    for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                        if (arg == clazz) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
