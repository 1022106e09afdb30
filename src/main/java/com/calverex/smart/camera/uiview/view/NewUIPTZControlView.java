/*
 * Touch handling only: the direction is chosen once on ACTION_DOWN, from where the press lands
 * relative to the view's centre, and the stop comes through onTouchEventUp on lift or cancel.
 * Moves in between are consumed but change nothing, so the direction stays fixed for the whole
 * press.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The round pan-tilt pad: a touch in its upper, lower, left or right quarter turns the camera that
 * way for as long as the finger stays down; lifting it (or a cancel) stops the turn.
 */
public class NewUIPTZControlView extends View {
    public interface OnPTZTouchLisenter {
        void onLeft();

        void onRight();

        void onUp();

        void onDown();

        void onTouchEventUp();
    }

    /**
     * Null until set; while it is null the view falls back to default touch handling and sends no
     * commands.
     */
    private OnPTZTouchLisenter listener;

    public NewUIPTZControlView(Context context) {
        super(context);
    }

    public NewUIPTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPTZTouchLisenter(OnPTZTouchLisenter listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                // The diagonals split the pad: in a 200 by 200 view a touch at (20, 90) gives dx
                // -80 and dy -10, so it turns left; equal offsets go to the vertical branch.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx < 0) {
                        listener.onLeft();
                    } else {
                        listener.onRight();
                    }
                } else if (dy < 0) {
                    listener.onUp();
                } else {
                    listener.onDown();
                }
                // Returning true claims the gesture, which is what delivers the later UP or CANCEL
                // that stops the turn.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onTouchEventUp();
                return true;
            default:
                return true;
        }
    }
}
