/*
 * Builds the footer row of a FamilyDialog: equal-width text buttons in one horizontal row, with
 * cancel first when present. Colors are read when createView runs, so setConfirmAndCancelColor
 * must come before the dialog is shown.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calverex.smart.uispecs.R;

/**
 * A cancel and a confirm button side by side (only confirm when the cancel text is empty). A
 * button closes the dialog when its listener call returns true (or there is no listener).
 */
public class FooterConfirmAndCancelManager implements IFooterManager {
    private final Context context;
    private final String cancelText;
    private final String confirmText;
    private final BooleanConfirmAndCancelListener listener;
    private int confirmColor;
    private int cancelColor;

    public FooterConfirmAndCancelManager(Context context, String cancelText, String confirmText,
                                         BooleanConfirmAndCancelListener listener) {
        this.context = context;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.listener = listener;
        // These defaults come from theme resources and stay until setConfirmAndCancelColor
        // replaces both.
        this.confirmColor = ContextCompat.getColor(context, R.color.thing_theme_color_m1);
        this.cancelColor = ContextCompat.getColor(context, R.color.uispecs_text_color_title_second);
    }

    public void setConfirmAndCancelColor(int confirmColor, int cancelColor) {
        this.confirmColor = confirmColor;
        this.cancelColor = cancelColor;
    }

    @Override
    public View createView(FamilyDialog dialog, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (!TextUtils.isEmpty(cancelText)) {
            row.addView(button(R.id.uispecs_dialog_cancel, cancelText, cancelColor, v -> {
                // A null listener means every tap closes the dialog; the listener is always given
                // null as its extra parameter.
                if (listener == null || listener.onCancel(null)) {
                    dialog.dismiss();
                }
            }));
        }
        // Confirm is added in every case, even when confirmText is empty.
        row.addView(button(R.id.uispecs_dialog_confirm, confirmText, confirmColor, v -> {
            if (listener == null || listener.onConfirm(null)) {
                dialog.dismiss();
            }
        }));
        return row;
    }

    private TextView button(int id, String text, int color, View.OnClickListener click) {
        TextView tv = new TextView(context);
        // The fixed ids let callers find the buttons in the row.
        tv.setId(id);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        // 14 dp in pixels, rounded: at density 2.75 that is 38.5, which Math.round makes 39.
        int pad = Math.round(14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setOnClickListener(click);
        // Width 0 with weight 1 splits the row evenly: half each for two buttons, the whole row
        // for confirm alone.
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return tv;
    }
}
