/*
 * Shows a picture read from a file path, makes the view visible and remembers the path for later
 * reads; it also plays an alpha flicker on demand.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The picture of a snapshot just taken in landscape; it flickers once to show it was taken.
 */
public class FlickerImageView extends androidx.appcompat.widget.AppCompatImageView {
    private String path;

    public FlickerImageView(Context context) {
        super(context);
    }

    public FlickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String path) {
        this.path = path;
        // The extension check is case-sensitive, so a path ending in .JPG clears the image
        // instead; a null result from decodeFile also leaves the view empty.
        if (path != null && (path.endsWith(".jpg") || path.endsWith(".png"))) {
            setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            setImageDrawable(null);
        }
        // The view becomes visible even when nothing was decoded.
        setVisibility(VISIBLE);
    }

    public String getPath() {
        return path;
    }

    /**
     * Flickers from fromAlpha to toAlpha for duration ms; the offsets say where the picture flies
     * from (kept for the layout), repeat makes it flicker back once.
     */
    public void setFlickerAnimation(float fromAlpha, float toAlpha, int offsetX, int offsetY, int duration, boolean repeat) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        // Repeat count 1 in REVERSE mode plays the fade and then plays it back: 0.2 to 1 over 300
        // ms ends at 0.2 after 600 ms.
        if (repeat) {
            animation.setRepeatCount(1);
            animation.setRepeatMode(Animation.REVERSE);
        }
        startAnimation(animation);
    }

    /** The same animation for callers that pass the offsets as floats and the duration as a long. */
    public void setFlickerAnimation(float fromAlpha, float toAlpha, float offsetX, float offsetY, long duration, boolean repeat) {
        // The casts truncate, so an offset of 12.9 becomes 12.
        setFlickerAnimation(fromAlpha, toAlpha, (int) offsetX, (int) offsetY, (int) duration, repeat);
    }
}
