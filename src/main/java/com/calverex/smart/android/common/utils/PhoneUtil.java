/*
 * Gives a device id, preferring the system's ANDROID_ID. When that is missing it falls back to a
 * random id stored in the "phone_util" preferences of the context passed in, so the fallback lasts
 * until the app's data is cleared.
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Facts about the phone.
 */
public final class PhoneUtil {
    private static final String PREFS = "phone_util";
    private static final String KEY_DEVICE_ID = "device_id";

    private PhoneUtil() {
    }

    /**
     * The phone's ANDROID_ID; where it has none, a random id made once and kept in the app's prefs.
     */
    public static String getDeviceID(Context context) {
        if (context == null) {
            // A null context gives an empty string rather than an id.
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            // The id is 32 hex digits: a random UUID without its dashes.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
