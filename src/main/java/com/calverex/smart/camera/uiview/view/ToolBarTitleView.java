/*
 * A text view that is always centred and single-line, with small wrappers to set the title and to
 * show or hide it.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The title of a camera screen's title bar.
 */
public class ToolBarTitleView extends AppCompatTextView {
    public ToolBarTitleView(Context context) {
        this(context, null);
    }

    public ToolBarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    public void setTitleView(String title) {
        setText(title);
    }

    public void showTitleView() {
        setVisibility(View.VISIBLE);
    }

    public void hideTitleView() {
        // GONE rather than INVISIBLE, so the bar's layout reclaims the title's space while it is
        // hidden.
        setVisibility(View.GONE);
    }
}
