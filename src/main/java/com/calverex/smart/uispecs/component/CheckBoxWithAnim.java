/*
 * A self-drawn round check box. It sizes itself to 20 dp and draws a filled circle when checked or
 * an outline otherwise. A tap toggles it with a short animation, unless a click listener takes
 * over taps. Every real change of state, from a tap or from code, reaches the checked-change
 * listener.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check box; a tap toggles it (with a short scale animation when asked for).
 */
public class CheckBoxWithAnim extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckBoxWithAnim view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public CheckBoxWithAnim(Context context) {
        this(context, null);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taps must be enabled so they reach performClick.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // With a click listener set, a tap leaves the state alone; the listener has to call
        // setChecked itself.
        if (!hasOnClickListeners()) {
            setChecked(!checked, true);
        }
        return handled;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean anim) {
        // Setting the current state again does nothing and does not call the listener.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (anim) {
            // The box is shrunk to 80% and grows back to full size over 150 ms.
            setScaleX(0.8f);
            setScaleY(0.8f);
            animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
        invalidate();
        // Called for changes made in code as well as by taps.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a density of 3, for example, the box wants 60 px; resolveSize still honours the
        // parent's limits.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One pixel less than half the smaller side keeps the outline inside the view.
        float r = Math.min(getWidth(), getHeight()) / 2f - 1;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(checked ? 0xFFFF5A28 : 0xFFBBBBBB);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
