/*
 * Computes a translation, in window pixels, that moves a scaled picture of the root view to a spot
 * beside a target view for the snapshot flicker.
 */
package com.calverex.smart.camera.uiview.utils;

import android.view.View;

/** Offsets for the snapshot/record flicker animation of the camera panels. */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * Returns the offset from root's window position to a point left of toView and vertically
     * centred on it, for a picture of root scaled by xRatio/yRatio. Returns {0, 0} when either
     * view has no size yet.
     */
    public static int[] calculateTranslationForSnapshotAnimation(View root, float xRatio, float yRatio, View toView) {
        // Before layout the sizes are zero, so the fallback {0, 0} leaves the picture where it is.
        if (root != null && toView != null && root.getWidth() > 0 && root.getHeight() > 0
                && toView.getWidth() > 0 && toView.getHeight() > 0) {
            int[] start = new int[2];
            root.getLocationInWindow(start);
            int[] target = new int[2];
            toView.getLocationInWindow(target);
            // Example: target at x 500, root width 400 and xRatio 0.25 give 500 - 75 - 100 = 325;
            // subtracting the root's own window x below turns this point into an offset.
            int screenX = target[0] - 75 - (int) (root.getWidth() * xRatio);
            int screenY = target[1] + toView.getHeight() / 2 - (int) (root.getHeight() * yRatio) / 2;
            return new int[]{screenX - start[0], screenY - start[1]};
        }
        return new int[]{0, 0};
    }
}
