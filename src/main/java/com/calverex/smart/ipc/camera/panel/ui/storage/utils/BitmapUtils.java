/*
 * Reads the resource's size with a bounds-only decode, picks a power-of-two sample size from the
 * requested size, and decodes the image again at that reduced size. Resources that BitmapFactory
 * cannot decode, such as XML drawables, are drawn onto a new ARGB_8888 bitmap of exactly the
 * requested size. The caller owns the returned bitmap.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Decodes a picture resource at about the size it is shown at (a power-of-two sample size), so
 * list placeholders do not hold full-size bitmaps. A drawable that is not a bitmap (a shape) is
 * drawn at the size asked for.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Bitmap decodeSampledBitmapFromFile(Context context, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        // Sizes stay at zero or below when BitmapFactory cannot read the resource, for example a
        // shape or vector XML, so such resources go straight to the drawing path.
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
            if (bitmap != null) {
                return bitmap;
            }
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // Bitmap.createBitmap rejects a width or height of zero or below, so reqWidth and
        // reqHeight must be positive whenever this path is reached.
        Bitmap bitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, reqWidth, reqHeight);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Doubles the sample size while halving the image still leaves both sides at or above the
     * request, so the result is never smaller than asked. Example: 1000×800 asked at 200×200 gives
     * halves of 500 and 400; 500/1 and 400/1 pass (2), 500/2 and 400/2 pass (4), and 500/4 = 125
     * fails, so the result is 4 and the image decodes at 250×200.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
