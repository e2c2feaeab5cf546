package com.elmetia.plugin.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.elmetia.open.ElmeTia;

import java.lang.reflect.Constructor;

/**
 * Inflater factory that builds views whose class names start with "com.elmetia.".
 */
public class ViewInflaterFactory implements LayoutInflater.Factory {

    private static ViewInflaterFactory instance = null;

    /**
     * 获取指定的对象
     * @return
     */
    public synchronized static ViewInflaterFactory getInstance() {
        if(instance == null) {
            instance = new ViewInflaterFactory();
        }
        return instance;
    }

    /**
     * 创建指定的view
     * @param name
     *      view所在的名称
     * @param context
     *      上下文
     * @param attributeSet
     *      属性设置
     * @return
     *      返回view的实例
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attributeSet) {

        // Other names return null, which lets LayoutInflater create the view the default way.
        if (name.startsWith("com.elmetia.")) {
            Class<?> viewClass = null;
            try {
                // A lookup failure here is ignored; the ElmeTia loader below is tried next.
                viewClass = Class.forName(name);
            } catch (Exception e) {
            }

            try {
                if (viewClass == null) {
                    viewClass = ElmeTia.ktClassLoader().loadClass(name);
                }
                Class<?>[] typeArgs = {Context.class, AttributeSet.class};
                // The view class must have a public (Context, AttributeSet) constructor; otherwise
                // the error is printed and null is returned.
                Constructor<?> constructor = viewClass.getConstructor(typeArgs);
                Object[] valueArgs = {context, attributeSet};
                return (View) constructor.newInstance(valueArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
