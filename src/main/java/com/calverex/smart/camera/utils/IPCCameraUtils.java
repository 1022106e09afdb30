/*
 * Builds the camera folders from one base directory, creates each folder when it is requested and
 * returns it with a trailing slash, so a file name can be appended directly. Recordings and
 * snapshots sit under the base, while the event-picture folder sits under the cache directory.
 */
package com.calverex.smart.camera.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the camera screens keep files: snapshots and recordings per camera, downloads, and the
 * cache of event pictures. All live in the app's own external files folder (its files folder when
 * there is no external storage).
 */
public final class IPCCameraUtils {
    /** Videos converted or downloaded by the editor and the playback download. */
    public static final String DOWNLOAD_PATH = base(null) + "/Camera/download/";

    private IPCCameraUtils() {
    }

    /**
     * Falls back from the external files directory to the internal one, and to the JVM temp
     * directory when no application is available yet.
     */
    private static String base(Context context) {
        Context ctx = context != null ? context : AppUtils.getContext();
        if (ctx == null) {
            return System.getProperty("java.io.tmpdir");
        }
        File dir = ctx.getExternalFilesDir(null);
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    private static String folder(String path) {
        File dir = new File(path);
        // mkdirs also creates missing parents, such as Camera and the device folder before a
        // camera's first recording.
        if (!dir.isDirectory()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    /** The folder for a camera's recordings. */
    public static String recordPath(String devId) {
        // For device id abc this gives <base>/Camera/abc/video/.
        return folder(base(null) + "/Camera/" + devId + "/video");
    }

    /** The folder for a camera's snapshots. */
    public static String recordSnapshotPath(String devId) {
        return folder(base(null) + "/Camera/" + devId + "/picture");
    }

    /** The cache folder of a camera (event pictures of the playback list). */
    public static String getCachePath(Context context, String devId) {
        Context ctx = context != null ? context : AppUtils.getContext();
        // Unlike the other folders this one lives in the cache directory, which the system may
        // clear when space runs low.
        File cache = ctx == null ? new File(System.getProperty("java.io.tmpdir")) : ctx.getCacheDir();
        return folder(cache.getAbsolutePath() + "/camera/" + devId);
    }
}
