/*
 * Holds one process-wide flag saying whether the light theme is used; the camera panel writes it
 * and the message screens read it.
 */
package com.calverex.smart.ipc.messagecenter.utils;

/**
 * Whether the camera message screens use the light theme, as the camera panel last set it.
 */
public final class ThingCameraTheme {
    /**
     * volatile makes a write on one thread visible to readers on others; the flag is true until
     * setTheme is called.
     */
    private static volatile boolean light = true;

    private ThingCameraTheme() {
    }

    public static void setTheme(boolean isLight) {
        light = isLight;
    }

    public static boolean isLightTheme() {
        return light;
    }
}
