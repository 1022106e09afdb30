package com.calverex.smart.camera.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the camera screens keep their files.
 */
public final class IPCCameraUtils {
    /** The folder of the phone's pictures and videos that downloads and edited videos go to. */
    public static final String DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            + File.separator + "Camera" + File.separator;

    private IPCCameraUtils() {
    }
}
