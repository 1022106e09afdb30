/*
 * Resolves one attribute of the context's theme into a new TypedValue, following references
 * through to their final value.
 */
package com.calverex.smart.camera.uiview.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads a value of the current camera theme.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The theme's value for the attribute (resourceId for a reference, data for a colour). */
    public static TypedValue getTypedValueByAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        // If the theme lacks the attribute, the returned value keeps its defaults.
        context.getTheme().resolveAttribute(attr, value, true);
        return value;
    }
}
