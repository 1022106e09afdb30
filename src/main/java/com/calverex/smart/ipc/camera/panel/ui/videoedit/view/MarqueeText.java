/*
 * Moves the text's horizontal scroll position with a linear Scroller from just off the right edge
 * to just off the left edge. computeScroll, which runs on every frame of drawing, starts the next
 * pass whenever the last one has finished. The paused flag is what ends the loop.
 */
package com.calverex.smart.ipc.camera.panel.ui.videoedit.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls its whole length from right to left, again and again, while
 * started (for a name longer than the room it has).
 */
public class MarqueeText extends AppCompatTextView {
    /** Milliseconds per pixel. */
    private static final int SPEED = 10;

    private final Scroller scroller;
    /**
     * Starts paused, so nothing moves until startScroll is called.
     */
    private boolean paused = true;

    public MarqueeText(Context context) {
        this(context, null);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Single line with horizontal scrolling lets scrollX move past the text's laid-out width
        // instead of wrapping it.
        setSingleLine();
        setHorizontallyScrolling(true);
        scroller = new Scroller(context, new LinearInterpolator());
        // Handing the Scroller to the TextView makes its computeScroll copy the scroller's current
        // position into scrollX on each frame.
        setScroller(scroller);
    }

    /** The width of the whole text in pixels. */
    public float calculateScrollingLen() {
        // Measures the text's glyph bounds with the current paint, so a change of text or size
        // changes the next pass's distance.
        Rect rect = new Rect();
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    public void startScroll() {
        paused = false;
        scrollOnce();
    }

    private void scrollOnce() {
        if (paused) {
            return;
        }
        // Uses the view's inner width, so it gives sensible distances only after layout; before
        // layout getWidth() is 0.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int distance = (int) calculateScrollingLen() + width;
        // Example: inner width 300 and text 500 give a distance of 800; the scroll runs from -300
        // (text just off the right edge) to 500 (text just off the left edge) over 8000 ms.
        scroller.startScroll(-width, 0, distance, 0, distance * SPEED);
        invalidate();
    }

    public void stopScroll() {
        paused = true;
        scroller.abortAnimation();
        // Puts the text back at its resting position, instead of leaving it wherever the stopped
        // pass had reached.
        scrollTo(0, 0);
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // A finished scroller while unpaused means one pass has ended, so the next one starts at
        // once and the loop keeps going without a timer.
        if (!paused && scroller.isFinished()) {
            scrollOnce();
        }
    }
}
