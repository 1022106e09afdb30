package com.calverex.smart.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions of the camera screens.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * True when the permission is held (or not needed on this Android version); otherwise asks for
     * it with requestCode (when context is an Activity) and answers false.
     */
    public static boolean requestPermission(Context context, String permission, int requestCode) {
        if (context == null) {
            return false;
        }
        if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Scoped storage: the app writes its media without this permission.
            return true;
        }
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return false;
    }
}
