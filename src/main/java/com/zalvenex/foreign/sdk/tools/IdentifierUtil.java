package com.zalvenex.foreign.sdk.tools;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the SDK runs without its own R.
 * init must run first (FRobustApi.init).
 */
public class IdentifierUtil {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getColorId(String name) {
        return getIdentifier(name, "color");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getAnimId(String name) {
        return getIdentifier(name, "anim");
    }

    /**
     * 0 when the app has no resource of that name and type.
     */
    private static int getIdentifier(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
