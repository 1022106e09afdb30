/*
 * Holds three values fixed at construction: whether a page shows pad style in a window of its own,
 * and that window's width and height. They are only read back through the getters, with no checks
 * or derived values.
 */
package com.calverex.stencil.base.activity;

/**
 * How a page shows on a tablet: whether it is shown in a window of its own (pad style) and that
 * window's size in pixels.
 */
public class PadStyleAdapter {
    private final boolean padStyle;
    private final int width;
    private final int height;

    public PadStyleAdapter(boolean padStyle, int width, int height) {
        this.padStyle = padStyle;
        this.width = width;
        this.height = height;
    }

    public boolean isPadStyle() {
        return padStyle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
