package com.zalvenex.foreign.sdk.mvp.util;

import android.text.TextUtils;

/**
 * Turns a failed request (status and message) into the text shown to the user.
 */
public class ErroConvert {
    private int status;
    private String msg;

    public ErroConvert(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    /**
     * The server's message; "Error <status>" when it sent none.
     */
    public String mergeMessage() {
        if (TextUtils.isEmpty(msg)) {
            return "Error " + status;
        }
        return msg;
    }

    /**
     * Text for a failure passed to a view; t or its message may be null.
     */
    public static String readErro(Throwable t, int code) {
        return new ErroConvert(code, t == null ? null : t.getMessage()).mergeMessage();
    }
}
