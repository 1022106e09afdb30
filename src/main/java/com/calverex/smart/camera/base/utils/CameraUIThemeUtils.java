/*
 * Keeps the camera theme choice in one static field and maps it to a style resource for screens to
 * apply.
 */
package com.calverex.smart.camera.base.utils;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The look of the camera screens: theme 1 is the light one (oldCameraTheme), theme 2 the dark one
 * (newCameraTheme). The panel that opens a camera screen chooses it.
 */
public final class CameraUIThemeUtils {
    public static final int THEME_LIGHT = 1;
    public static final int THEME_DARK = 2;

    /**
     * volatile, so a theme set on one thread is seen by screens on other threads.
     */
    private static volatile int currentThemeId = THEME_LIGHT;

    private CameraUIThemeUtils() {
    }

    public static int getCurrentThemeId() {
        return currentThemeId;
    }

    /** Any value but 2 selects the light theme. */
    public static void setCurrentThemeId(int themeId) {
        // For example, 0 and 3 both become 1.
        currentThemeId = themeId == THEME_DARK ? THEME_DARK : THEME_LIGHT;
    }

    public static int getCurrentThemeResId() {
        return currentThemeId == THEME_DARK ? R.style.newCameraTheme : R.style.oldCameraTheme;
    }
}
