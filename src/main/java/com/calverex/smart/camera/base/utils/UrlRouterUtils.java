/*
 * Static entry points that move from a camera screen to other screens. Web pages and camera panels
 * go through UrlRouter with a Bundle of extras, while the settings, motion and album screens are
 * started with explicit intents. Every target gets the device id under "extra_camera_uuid", and
 * the settings, motion and album starters also pass the theme id. getLocalAlbumPath supplies the
 * first folder the album screen is given.
 */
package com.calverex.smart.camera.base.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.ipc.old.panelmore.activity.CameraSettingActivity;

/**
 * Where the camera screens go next: web pages through the router's web container, and the camera
 * settings.
 */
public final class UrlRouterUtils {
    private UrlRouterUtils() {
    }

    /** Opens a web page of the cloud in the web container (router target "thingweb", key "Uri"). */
    public static void gotoCloudHybridActivity(String url) {
        gotoH5(url);
    }

    public static void gotoH5(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("Uri", url);
        // Uses the application context, so no caller context is needed.
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "thingweb", bundle));
    }

    /**
     * Opens the live view of a camera (router target "camera_panel", the device under "extra_camera_uuid"
     * and the facts of the entry, e.g. "entry", under "eventMap").
     */
    public static void gotoPreviewPanel(Context context, String devId, Map<String, Object> eventMap) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        if (eventMap != null) {
            // Copied into a HashMap, which is Serializable, because the Map passed in need not be.
            // A null map adds no key.
            bundle.putSerializable("eventMap", new HashMap<>(eventMap));
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "camera_panel", bundle));
    }

    /** Opens the old camera settings of the device; theme is the camera theme id (1 light, 2 dark). */
    public static void gotoOldCameraPanelMoreActivity(Context context, String devId, int theme) {
        Intent intent = new Intent(context, CameraSettingActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        intent.putExtra("theme", theme);
        context.startActivity(intent);
    }

    /** Opens the motion-detection settings of the device; theme is the camera theme id. */
    public static void gotoCameraMotionActivity(Context context, String devId, int theme) {
        // -1 means no result is asked for.
        gotoCameraMotionActivity(context, devId, theme, -1);
    }

    /** As above; requestCode >= 0 starts the settings for a result when context is an Activity. */
    public static void gotoCameraMotionActivity(Context context, String devId, int theme, int requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // The class is named by a string, so it is not referenced at compile time; renaming the
        // activity means changing this string.
        intent.setClassName(context, "com.calverex.smart.ipc.old.panelmore.activity.MotionMonitorActivity");
        intent.putExtra("extra_camera_uuid", devId);
        intent.putExtra("theme", theme);
        // A result needs an Activity. From any other context the request code is dropped and a
        // plain start is made.
        if (requestCode >= 0 && context instanceof android.app.Activity) {
            ((android.app.Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof android.app.Activity)) {
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /** The folder where the camera screens keep snapshots, recordings and downloads. */
    public static String getLocalAlbumPath(Context context) {
        java.io.File dir = context.getApplicationContext().getExternalFilesDir(android.os.Environment.DIRECTORY_DCIM);
        // getExternalFilesDir returns null when shared storage is not available, and the app's
        // internal files directory is used then.
        if (dir == null) {
            dir = new java.io.File(context.getApplicationContext().getFilesDir(), "DCIM");
        }
        // Ends with a separator, e.g. .../DCIM/Camera/, so file names can be appended directly.
        return new java.io.File(dir, "Camera").getAbsolutePath() + java.io.File.separator;
    }

    /**
     * Opens the local album of the camera screens (the album screen over getLocalAlbumPath and the
     * camera's own snapshot and recording folders).
     */
    public static void gotoLocalVideoPhoto(Context context, String devId, int theme) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.calverex.smart.album.activity.AlbumActivity");
        intent.putExtra("extra_camera_uuid", devId);
        intent.putExtra("extra_album_theme", theme);
        // The album gets three folders in this order: the shared album folder, then the device's
        // snapshot folder and its recording folder.
        intent.putExtra("extra_absolute_paths", new String[]{getLocalAlbumPath(context),
                IPCCameraUtils.recordSnapshotPath(devId), IPCCameraUtils.recordPath(devId)});
        // A null devId becomes an empty name rather than a null array entry.
        intent.putExtra("extra_album_names", new String[]{devId == null ? "" : devId});
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the cloud storage screen of the device (router target "camera_cloud_panel", the device
     * under "extra_camera_uuid"); requestCode >= 0 asks for a result, destroyCamera goes to the
     * screen's "destroyCamera" extra.
     */
    public static void gotoCameraCloudStorageActivity(Context context, String devId, int requestCode, boolean destroyCamera) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        bundle.putBoolean("destroyCamera", destroyCamera);
        com.calverex.smart.api.router.UrlBuilder builder = UrlRouter.makeBuilder(context, "camera_cloud_panel", bundle);
        // requestCode goes to the router unchanged, including negative values.
        builder.requestCode = requestCode;
        UrlRouter.execute(builder);
    }
}
