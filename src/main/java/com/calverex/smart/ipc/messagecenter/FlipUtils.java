/*
 * Works out how a camera picture should be turned and loads it that way. getDeviceFlipType reads
 * the device's flip data point and maps it to a flip mode. rotation converts a mode to degrees,
 * and showImageWithFlip passes those degrees, with the URL and key, to the decrypting image view
 * after setting its placeholder and failure images.
 */
package com.calverex.smart.ipc.messagecenter;

import android.graphics.drawable.Drawable;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.sdk.bean.DeviceBean;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.request.Postprocessor;

import java.util.Map;

/**
 * How a camera's pictures are turned: the camera reports a turned-over picture in its data point
 * "basic_flip" (true: 180 degrees).
 */
public final class FlipUtils {
    public static final String DP_FLIP = "basic_flip";

    private FlipUtils() {
    }

    /**
     * Shows a (possibly encrypted: key) picture turned as the camera's flip mode says, with the
     * placeholder while it loads and the failure picture when it cannot be shown. The stand-in
     * image view draws no postprocessor.
     */
    public static void showImageWithFlip(DecryptImageView view, String url, byte[] key, CameraFlipMode flipMode,
                                         Postprocessor postprocessor, Drawable placeholder, Drawable failure) {
        // A null view makes the whole call do nothing, with no error.
        if (view == null) {
            return;
        }
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // The placeholder and failure images are only replaced when given; a null argument keeps
        // whatever the hierarchy already has.
        if (hierarchy != null) {
            if (placeholder != null) {
                hierarchy.setPlaceholderImage(placeholder);
            }
            if (failure != null) {
                hierarchy.setFailureImage(failure);
            }
        }
        // The view receives degrees rather than a flip mode, for example ROTATE180 becomes 180.
        view.setImageURI(url, key, rotation(flipMode));
    }

    /**
     * A null mode, CLOSE and any other mode not listed give 0, so the result is always 0, 90, 180
     * or 270.
     */
    static int rotation(CameraFlipMode flipMode) {
        if (flipMode == null) {
            return 0;
        }
        switch (flipMode) {
            case ROTATE90:
                return 90;
            case ROTATE180:
                return 180;
            case ROTATE270:
                return 270;
            default:
                return 0;
        }
    }

    public static CameraFlipMode getDeviceFlipType(String devId) {
        // Each step short-circuits to null: a null id, an unknown device or a device without dps
        // all end up with a null flip value.
        DeviceBean bean = devId == null ? null : ThingOSDevice.getDeviceBean(devId);
        Map<String, Object> dps = bean == null ? null : bean.getDps();
        Object flip = dps == null ? null : dps.get(DP_FLIP);
        // String.valueOf(null) is "null", which parses as false, so a missing value gives CLOSE.
        // Only a value whose text is "true" in any case gives ROTATE180; for example Boolean.TRUE
        // does, "1" does not. Modes 90 and 270 are never returned.
        return Boolean.parseBoolean(String.valueOf(flip)) ? CameraFlipMode.ROTATE180 : CameraFlipMode.CLOSE;
    }
}
