/*
 * Keeps a single handle from the old android.hardware.Camera API and a few flags (resumed, surface
 * ready, previewing). updatePreview alone decides from those flags whether the preview runs.
 * startCapture, the onResume and onPause calls and the surface callbacks all update the flags and
 * then call it, so they can come in any order. The camera stays open across pause and surface loss
 * until stopCapture releases it.
 */
package com.calverex.smart.ipc.camera.panel.ui.screen.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calverex.smart.camera.utils.L;

/**
 * The small window of a screen-camera call that shows the phone's own camera (the picture the
 * device gets). startCapture opens the front or back camera and draws its preview here while the
 * window is resumed; onPause stops the drawing, onResume starts it again.
 */
@SuppressWarnings("deprecation")
public class LocalCameraMonitor extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "LocalCameraMonitor";

    private Camera camera;
    /**
     * The facing last asked for, starting with front; it records the request even when findCamera
     * had to fall back to another camera.
     */
    private boolean front = true;
    /**
     * Starts true, so a capture started before any onResume call begins previewing straight away.
     */
    private boolean resumed = true;
    private boolean surfaceReady;
    /**
     * True only after startPreview returned without throwing; every stop path and failure resets
     * it.
     */
    private boolean previewing;

    public LocalCameraMonitor(Context context) {
        this(context, null);
    }

    public LocalCameraMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Returns the first camera whose facing matches the request. If none matches it falls back to
     * camera 0, whatever way it faces, and it returns -1 only when the phone reports no cameras.
     */
    private int findCamera(boolean wantFront) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            boolean isFront = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            if (isFront == wantFront) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    /** Opens the phone camera (front or back); false if the phone has none or it cannot be opened. */
    public boolean startCapture(boolean useFront) {
        // The old camera is released first, because the old API generally lets only one client
        // hold a camera, and opening the other one while this one is held can fail.
        stopCapture();
        int id = findCamera(useFront);
        if (id < 0) {
            L.e(TAG, "no camera on the phone");
            return false;
        }
        try {
            // Camera.open throws a RuntimeException when the camera is in use or cannot be
            // reached; that case is reported as false, with no handle kept.
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            L.e(TAG, "camera open failed: " + e.getMessage());
            camera = null;
            return false;
        }
        if (camera == null) {
            return false;
        }
        front = useFront;
        // Opening the camera does not start the preview by itself; updatePreview starts it only
        // when the window is resumed.
        updatePreview();
        return true;
    }

    /**
     * Does nothing harmful when no camera is open; stopPreview errors are ignored so that release
     * still runs.
     */
    public void stopCapture() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    /** Turns to the other camera of the phone; false if it could not be opened. */
    public boolean switchCamera() {
        // With no camera open only the wanted facing flips, so a later
        // startCapture(isFrontCamera()) opens the other side.
        if (camera == null) {
            front = !front;
            return false;
        }
        return startCapture(!front);
    }

    public boolean isCapturing() {
        return camera != null;
    }

    public boolean isFrontCamera() {
        return front;
    }

    /** Whether the camera's picture is being drawn now. */
    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * Every change to the flags comes through here: resumed starts the preview and paused stops
     * it. Any exception, for example from setPreviewDisplay, leaves previewing false without
     * closing the camera.
     */
    private void updatePreview() {
        if (camera == null) {
            previewing = false;
            return;
        }
        try {
            if (resumed) {
                // If the surface does not exist yet, the preview starts with no display attached;
                // surfaceCreated calls this again and attaches the holder then.
                if (surfaceReady) {
                    camera.setPreviewDisplay(getHolder());
                }
                camera.startPreview();
                previewing = true;
            } else {
                camera.stopPreview();
                previewing = false;
            }
        } catch (Exception e) {
            L.e(TAG, "preview failed: " + e.getMessage());
            previewing = false;
        }
    }

    public void onResume() {
        resumed = true;
        updatePreview();
    }

    public void onPause() {
        resumed = false;
        updatePreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the display and restarts the preview if a camera is open and the window is
        // resumed.
        surfaceReady = true;
        updatePreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is gone, so the preview is stopped while the camera stays open; the next
        // surfaceCreated starts it again.
        surfaceReady = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
        }
        previewing = false;
    }
}
