/*
 * Wraps an AppCompat AlertDialog that is made once from a Builder: the builder collects a title,
 * button texts and one listener, build creates the AlertDialog, and show displays it. Clicks are
 * reported through the wrapper, so listeners receive this IThingCommonDialog rather than the
 * AlertDialog.
 */
package com.calverex.smart.widget.common.dialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;

/**
 * The app's common alert: a title and up to two buttons. A button press closes it and
 * then tells the listener which button it was ({@link IThingCommonDialog#BUTTON_POSITIVE} = 0,
 * {@link IThingCommonDialog#BUTTON_NEGATIVE} = 1).
 */
public class ThingCommonDialog implements IThingCommonDialog {
    private final AlertDialog dialog;

    /**
     * The title is skipped when it is null or empty, but a button is added for any non-null text,
     * so setPositiveButton("") still adds a button with no label.
     */
    private ThingCommonDialog(Builder builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context);
        if (!TextUtils.isEmpty(builder.title)) {
            alert.setTitle(builder.title);
        }
        if (builder.positive != null) {
            // The lambda reads builder.listener when the button is clicked, so a listener set on
            // the builder after build still takes effect; the lambda's own dialog and which
            // arguments are not used.
            alert.setPositiveButton(builder.positive, (d, w) -> notify(builder.listener, BUTTON_POSITIVE));
        }
        if (builder.negative != null) {
            alert.setNegativeButton(builder.negative, (d, w) -> notify(builder.listener, BUTTON_NEGATIVE));
        }
        dialog = alert.create();
    }

    /**
     * With a null listener, a button click only closes the dialog.
     */
    private void notify(OnClickListener listener, int which) {
        if (listener != null) {
            listener.onClick(this, which);
        }
    }

    public ThingCommonDialog show() {
        dialog.show();
        return this;
    }

    @Override
    public void dismiss() {
        // Dismiss is skipped when the dialog isn't showing, so calling it twice, or before show,
        // does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String positive;
        private String negative;
        private OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positive = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negative = text;
            return this;
        }

        public Builder setOnButtonClickListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ThingCommonDialog build() {
            return new ThingCommonDialog(this);
        }

        /**
         * Each call builds a new dialog, so calling show twice on one builder puts up two dialogs.
         */
        public ThingCommonDialog show() {
            return build().show();
        }
    }
}
