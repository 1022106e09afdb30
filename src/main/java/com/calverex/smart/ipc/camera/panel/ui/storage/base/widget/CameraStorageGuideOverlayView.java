/*
 * Draws a full-size semi-transparent dark layer with a rounded hole at highlightRect, then a
 * dashed rounded border just outside the hole, so only that region of the content below stays
 * undimmed. The paints and rectangle are fixed at construction, and onDraw runs the three steps in
 * order: fill, clear, border.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.calverex.smart.camera.uiview.utils.DensityUtil;

public class CameraStorageGuideOverlayView extends FrameLayout {
    private final Paint backgroundPaint;
    private final Paint clearPaint;
    private final Paint dashPaint;
    /**
     * Given in this view's pixel coordinates and stored as passed.
     */
    private final RectF highlightRect;

    public CameraStorageGuideOverlayView(Context context, RectF highlightRect) {
        super(context);

        this.highlightRect = highlightRect;
        // A FrameLayout with no background skips onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
        // The CLEAR mode only leaves a see-through hole when drawing goes to the view's own layer;
        // it wipes the dark fill there instead of erasing the window content beneath.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        // 初始化遮罩画笔
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xB3000000); // 半透明遮罩颜色

        // 初始化透明区域画笔
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // 初始化虚线画笔
        dashPaint = new Paint();
        dashPaint.setColor(0x80FFFFFF); // 虚线颜色
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DensityUtil.dip2px(2)); // 虚线宽度
        dashPaint.setAntiAlias(true); // 抗锯齿

        // 设置虚线效果
        float[] intervals = new float[]{DensityUtil.dip2px(5), DensityUtil.dip2px(5)}; // 虚线间隔（线段长5dp，间隔5dp）
        dashPaint.setPathEffect(new DashPathEffect(intervals, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制半透明背景
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        // 清除高亮区域（使用圆角）
        float radius = 20; // 设置圆角半径
        // The radius is 20 raw pixels, not dp, so the corner size depends on screen density.
        canvas.drawRoundRect(highlightRect, radius, radius, clearPaint);

        // 绘制虚线边框
        drawDashedBorder(canvas);
    }

    private void drawDashedBorder(Canvas canvas) {
        // 边框区域
        RectF borderRect = new RectF(highlightRect);
        // Growing the rectangle by 1 pixel on each side puts the dashes right on the edge of the
        // cleared hole.
        borderRect.inset(-1, -1); // 稍微扩大边框区域

        // 绘制圆角虚线
        float radius = 20;
        canvas.drawRoundRect(borderRect, radius, radius, dashPaint);
    }
}
