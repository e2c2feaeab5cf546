/*
 * Shows a short toast through the context KissTools holds, so KissTools.setContext must run before
 * show.
 */
package com.zalvenex.foreign.sdk.tools.kiss.utils;

import android.widget.Toast;

import com.zalvenex.foreign.sdk.tools.kiss.KissTools;

/**
 * *********************************************************
 *
 * @description: 短提示
 **********************************************************
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(KissTools.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
