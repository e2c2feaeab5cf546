package com.zalvenex.foreign.sdk.mvp.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type arguments of an object's generic superclass, e.g. the presenter of
 * MVPBaseFragment&lt;P&gt; or the service of BaseModel&lt;S&gt;.
 */
public class TUtil {

    /**
     * The type arguments of o's superclass; an empty array when the superclass is raw.
     */
    public static Type[] getSuperTypes(Object o) {
        Type superType = o.getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments();
        }
        return new Type[0];
    }

    public static <T> Class<T> getTClass(Object o, int i) {
        Type type = getSuperTypes(o)[i];
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        return (Class<T>) type;
    }

    /**
     * A new instance of type argument i, made with its no-arg constructor; null if that fails.
     */
    public static <T> T getT(Object o, int i) {
        try {
            return TUtil.<T>getTClass(o, i).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
