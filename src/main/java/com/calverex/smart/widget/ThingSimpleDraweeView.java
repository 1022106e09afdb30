/*
 * Subclasses Fresco's SimpleDraweeView with its three standard constructors, for code and for
 * layout inflation, and adds no behaviour of its own, so images load through Fresco's pipeline as
 * for any drawee view.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image view of the app's screens that shows a picture by its URI.
 */
public class ThingSimpleDraweeView extends SimpleDraweeView {

    public ThingSimpleDraweeView(Context context) {
        super(context);
    }

    public ThingSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThingSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
