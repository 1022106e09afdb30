/*
 * An AppCompatButton whose opacity follows its enabled state.
 */
package com.calverex.smart.widget.common.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's common action button; it looks dimmed while disabled.
 */
public class ThingCommonButton extends AppCompatButton {

    public ThingCommonButton(Context context) {
        super(context);
    }

    public ThingCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha is set on every call, after super.setEnabled, so enabling again restores full
        // opacity: setEnabled(false) gives 0.4 and setEnabled(true) gives 1.
        setAlpha(enabled ? 1f : 0.4f);
    }
}
