package com.calverex.smart.uispecs.component.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal spinner, with an optional message under it.
 */
public class LoadingStyleDialog extends Dialog {

    private final CharSequence message;

    public LoadingStyleDialog(Context context, CharSequence message) {
        super(context);
        this.message = message;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(getContext()));
        if (message != null) {
            TextView text = new TextView(getContext());
            text.setText(message);
            layout.addView(text);
        }
        setContentView(layout);
    }
}
