package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog whose subclass sets its own content view.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
