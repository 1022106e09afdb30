/*
 * Checks one runtime permission and, if it is missing, starts the system request; the outcome then
 * arrives in the activity's onRequestPermissionsResult with the same request code.
 */
package com.calverex.smart.camera.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions of the camera screens. requestPermission answers true when the permission is
 * held (so the caller goes on); otherwise it asks for it with the request code and answers false.
 * Since Android 10 the app writes its pictures and videos into its own folders, which needs no
 * storage permission.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean requestPermission(Context context, String permission, int requestCode) {
        // This check runs first, so on Android 10 and later this permission is answered true
        // without asking the system, even when the context is null.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        if (context == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Only an activity can show the request; from any other context the method answers false
        // and nothing is asked.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return false;
    }
}
