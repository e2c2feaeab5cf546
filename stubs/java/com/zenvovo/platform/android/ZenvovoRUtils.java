// Stand-in for the game platform's API (com.zenvovo.platform.android): resource ids looked up by name.
package com.zenvovo.platform.android;

import android.content.Context;

public class ZenvovoRUtils {

    public static int string(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
