/*
 * Reports whether the running app was built as debuggable by testing the debuggable bit in its
 * ApplicationInfo flags.
 */
package com.zalvenex.foreign.sdk.tools.kiss.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.zalvenex.foreign.sdk.tools.kiss.KissTools;

/**
 * *********************************************************
 *
 * @description: 判断应用是否可调试
 **********************************************************
 */
public class DebugUtil {

    //可调试，即AndroidManifest中的debuggable="true"
    public static boolean isDebugable() {
        // Starts as false, so any exception, such as a missing application context, reports the
        // app as not debuggable.
        boolean isDebuggable = false;
        try {
            Context context = KissTools.getApplicationContext();
            ApplicationInfo info = context.getApplicationInfo();
            // FLAG_DEBUGGABLE is a single bit, so flags 0x3 & 0x2 gives 0x2, which is non-zero and
            // means true, while flags 0x1 gives 0 and false.
            isDebuggable = 0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return isDebuggable;
    }
}
