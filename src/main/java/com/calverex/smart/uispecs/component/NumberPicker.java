/*
 * The platform number picker with one added option that stops its value from being typed.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The design system's number wheel: the platform picker whose text can be kept from editing.
 */
public class NumberPicker extends android.widget.NumberPicker {
    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The value can only be scrolled, not typed. */
    public void disableInput() {
        // Child views cannot take focus, so the inner text field never gets the keyboard;
        // scrolling still changes the value.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
}
