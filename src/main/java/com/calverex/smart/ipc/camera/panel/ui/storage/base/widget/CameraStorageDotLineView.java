/*
 * Draws a single vertical dashed line, 2 dp wide with 5 dp dashes and 5 dp gaps, down the
 * horizontal center of the view in semi-transparent white, from top to bottom.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calverex.smart.camera.uiview.utils.DensityUtil;

public class CameraStorageDotLineView extends View {

    private Paint paint;

    public CameraStorageDotLineView(Context context) {
        super(context);
        init();
    }

    public CameraStorageDotLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shared by both constructors, so the view looks the same from code or from XML.
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x80FFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dip2px(2));
        paint.setPathEffect(new DashPathEffect(new float[]{DensityUtil.dip2px(5), DensityUtil.dip2px(5)}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line sits at half the width, for example x = 50 for a 100-pixel-wide view, and spans
        // the full height.
        float centerX = getWidth() / 2f;
        canvas.drawLine(centerX, 0, centerX, getHeight(), paint);
    }
}
