/*
 * Wraps the system clipboard for plain text: one method replaces the current clip with a string,
 * and the other reads the clip back as a string that is never null.
 */
package com.zalvenex.foreign.sdk.tools.kiss.utils;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * *********************************************************
 *
 * @description: clipboard util
 **********************************************************
 */
public class ClipboardUtil {


    //----------------------------------------------------------------------------------------------
    // constants

    public static final String TAG = "ClipboardHelper";

    //----------------------------------------------------------------------------------------------
    // methods

    /**
     * 设置剪贴板
     */
    public static boolean setClipboard(Context context, String text) {
        // 系统用于管理剪贴板ClipboardManager
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理者
        // The system service is the newer content ClipboardManager, which extends this text
        // variant, so the cast holds and setText replaces any existing clip.
        clip.setText(text);// 往数据管理者中设置数据
        // Returns true whenever it is reached; a null context or a failing service throws instead
        // of returning false.
        return true;
    }

    /**
     * 获取剪贴板
     */
    public static String getClipboard(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = manager.getText(); // 获取粘贴板数据
        // 剪贴板为空时 getText() 返回 null
        return text == null ? "" : text.toString();
    }
}
