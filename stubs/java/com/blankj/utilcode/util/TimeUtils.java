// Stand-in for com.blankj.utilcode.util.TimeUtils (utilcode is served only for AndroidX): formats a time in milliseconds.
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.util.Date;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }
}
