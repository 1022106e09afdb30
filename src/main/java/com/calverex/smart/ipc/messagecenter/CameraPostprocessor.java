/*
 * Acts as a Fresco postprocessor that redraws a decoded camera picture upside down when the set
 * flip mode is ROTATE180. In every other mode it leaves the picture as the base class copies it.
 * The mode is kept in one field that setMirror sets and that getName reports.
 */
package com.calverex.smart.ipc.messagecenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Turns a camera picture the way the camera is mounted (its flip mode) before it is shown.
 */
public class CameraPostprocessor extends BasePostprocessor {
    /**
     * Never null: the default is CLOSE and the setter turns null back into CLOSE.
     */
    private CameraFlipMode mirror = CameraFlipMode.CLOSE;

    public void setMirror(CameraFlipMode mirror) {
        this.mirror = mirror == null ? CameraFlipMode.CLOSE : mirror;
    }

    public CameraFlipMode getMirror() {
        return mirror;
    }

    @Override
    public String getName() {
        // The name changes with the mode, for example "CameraPostprocessor:ROTATE180".
        return "CameraPostprocessor:" + mirror;
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        // Only ROTATE180 is redrawn. CLOSE, ROTATE90 and ROTATE270 all go through the base copy
        // unchanged.
        if (mirror != CameraFlipMode.ROTATE180) {
            super.process(dest, source);
            return;
        }
        Matrix matrix = new Matrix();
        // Rotating about the centre keeps the picture on the same bounds; for 640x360 the pivot is
        // (320,180), so the corner (0,0) lands on (640,360).
        matrix.setRotate(180, source.getWidth() / 2f, source.getHeight() / 2f);
        // Draws into dest at dest's own size, so dest is expected to match source's dimensions.
        new Canvas(dest).drawBitmap(source, matrix, null);
    }
}
