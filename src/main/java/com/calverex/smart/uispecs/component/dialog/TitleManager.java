package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;

/**
 * A dialog's title alone.
 */
public class TitleManager extends TitleAndTipManager {
    public TitleManager(Context context, String title, boolean center) {
        super(context, title, null, center);
    }
}
