/*
 * Wraps an Android Dialog so click callbacks receive the dialog that fired them along with what
 * was clicked.
 */
package com.calverex.smart.ipc.panel.api.dialog;

import android.app.Dialog;

/**
 * Hands a camera dialog (whose rows are of type T, for a choice dialog) to the code that reacts to
 * its buttons.
 */
public class DialogBuilder<T> {
    /** What closed the dialog: the confirm button, the cancel button, or a dismiss (back, outside). */
    public enum CLICK {
        TYPE_CONFIRM,
        TYPE_CANCEL,
        TYPE_DISMISS
    }

    /** Returns true to let the dialog close. */
    public interface DialogClick {
        boolean onClick(DialogBuilder builder, CLICK index);
    }

    /** A choice dialog: a row was picked, or a button closed it. */
    public interface DialogItemClick<T> {
        /**
         * Called for the buttons; onItemClick is called for a picked row, with its position and
         * item.
         */
        boolean onClick(DialogBuilder<?> builder, CLICK clickType);

        boolean onItemClick(DialogBuilder<T> builder, CLICK clickType, int position, T item);
    }

    /**
     * Stored as given; the constructor does not check for null.
     */
    private final Dialog dialog;

    public DialogBuilder(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
