/*
 * Wraps a value of any type so it can be read back as T.
 */
package com.zalvenex.foreign.sdk.mvp.component;

/**
 * 这个类用来处理json传送的string类型
 * 因为mvp的model处理返回值的时候定义了一个类型的对限制为了避免数据类型不统一
 * <p>
 * 所以这里使用String的时候需要处理一下
 */
public class WrapType<T> {
    private Object o;

    public WrapType(Object o) {
        this.o = o;
    }


    public T getOriginalOj() {
        T t = null;
        try {
            // T is erased, so this cast is unchecked and cannot throw here. A value of another
            // type fails with ClassCastException only where the caller uses it as T.
            t = (T) o;
        } catch (Exception e) {
            e.printStackTrace();
            t = null;
        }
        return t;
    }

    /**
     * By the same erasure the cast cannot fail inside this method, so the result is true for any
     * stored value, null included.
     */
    public boolean isAccess() {
        boolean access = false;
        try {
            T t = (T) o;
            access = true;
        } catch (Exception e) {
            e.printStackTrace();
            access = false;
        }
        return access;
    }
}
