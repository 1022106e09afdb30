/*
 * Takes the first locale of the context's configuration, or the JVM default for a null context,
 * and returns its lower-case language code without region.
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Small helpers of the platform: the language of the app as the cloud expects it (e.g. "en", "zh").
 */
public final class ThingUtil {
    private ThingUtil() {
    }

    public static String getLang(Context context) {
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }
}
