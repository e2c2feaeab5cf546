package com.zalvenex.foreign.sdk.tools;

import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {

    /**
     * The current language as lang-COUNTRY, e.g. "zh-CN", "en-US" (just "en" without a country).
     */
    public static String getLanguageEnv() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? language : language + "-" + country;
    }
}
