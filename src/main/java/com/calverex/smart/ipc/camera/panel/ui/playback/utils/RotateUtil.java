/*
 * Normalizes a rotation in degrees into the range 0 to 359 and rounds it down to a multiple of 90.
 */
package com.calverex.smart.ipc.camera.panel.ui.playback.utils;

/**
 * The rotation (0, 90, 180 or 270 degrees) that snapshots and recordings are saved with: the
 * screen's rotation of the camera picture, taken into one turn.
 */
public final class RotateUtil {
    private RotateUtil() {
    }

    public static int getRotate(int rotateZ, String devId) {
        int rotate = rotateZ % 360;
        // Java's % keeps the sign of the dividend, so -100 % 360 is -100; adding 360 gives 260,
        // which rounds down to 180.
        if (rotate < 0) {
            rotate += 360;
        }
        return (rotate / 90) * 90;
    }
}
