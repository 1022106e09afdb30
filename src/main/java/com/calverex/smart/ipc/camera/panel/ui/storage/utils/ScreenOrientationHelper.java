/*
 * Keeps orientation lock state in static fields. Locking sets the activity to
 * SCREEN_ORIENTATION_LOCKED, and unlocking restores the orientation last recorded through
 * setRequestedOrientation.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class ScreenOrientationHelper {
    /**
     * Stays -1 (SCREEN_ORIENTATION_UNSPECIFIED) until set, so unlocking before any call to
     * setRequestedOrientation requests an unspecified orientation.
     */
    private static int currentRequestedOrientation = -1;
    /**
     * Static, so one lock flag is shared by every activity that uses this helper.
     */
    private static boolean isLocked;

    public static void setRequestedOrientation(int requestedOrientation) {
        currentRequestedOrientation = requestedOrientation;
    }

    public static void lockScreenOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        isLocked = true;
    }

    public static void unlockScreenOrientation(Activity activity) {
        activity.setRequestedOrientation(currentRequestedOrientation);
        isLocked = false;
    }

    public static boolean isScreenLocked() {
        return isLocked;
    }
}
