package com.calverex.smart.ipc.messagecenter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Turns a camera's event picture the way the camera's picture is turned (its flip mode), so the
 * pictures of a turned-over camera stand upright.
 */
public class CameraPostprocessor extends BasePostprocessor {
    private CameraFlipMode mirror = CameraFlipMode.CLOSE;

    public void setMirror(CameraFlipMode mirror) {
        this.mirror = mirror == null ? CameraFlipMode.CLOSE : mirror;
    }

    public CameraFlipMode getMirror() {
        return mirror;
    }

    @Override
    public String getName() {
        return "CameraPostprocessor-" + mirror;
    }

    @Override
    public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
        int degrees = FlipUtils.rotation(mirror);
        if (degrees == 0) {
            super.process(destBitmap, sourceBitmap);
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees, sourceBitmap.getWidth() / 2f, sourceBitmap.getHeight() / 2f);
        Bitmap turned = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        super.process(destBitmap, turned);
    }
}
