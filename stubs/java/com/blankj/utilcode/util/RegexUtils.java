// Stand-in for com.blankj.utilcode.util.RegexUtils (utilcode is served only for AndroidX): the e-mail address check.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    /**
     * A local part of letters, digits and ._%+- ; a domain of dot-separated labels ending in a
     * label of at least two letters.
     */
    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private RegexUtils() {
    }

    public static boolean isEmail(CharSequence input) {
        return input != null && EMAIL.matcher(input).matches();
    }
}
