/*
 * Opens one private preferences file per camera, once in the constructor, and reads and writes
 * boolean values in it.
 */
package com.calverex.smart.camera.utils.chaos;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept per camera on the phone (a preferences file per device).
 */
public class SDKSharePreferencesUtil {
    private final SharedPreferences preferences;

    public SDKSharePreferencesUtil(Context context, String devId) {
        // Device abc uses the file camera_sdk_abc; a null id uses camera_sdk_, one file shared by
        // all such callers.
        preferences = context.getApplicationContext()
                .getSharedPreferences("camera_sdk_" + (devId == null ? "" : devId), Context.MODE_PRIVATE);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
