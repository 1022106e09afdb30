/*
 * A dialog showing progress with a text; the three-argument call falls back to the two-argument
 * one.
 */
package com.calverex.smart.ipc.panel.api.dialog;

/**
 * A dialog that shows the progress (0 to 100) of a long operation with a text.
 */
public interface IProgressDialog extends IDialog {
    void setProgress(int progress, String text);

    /** As setProgress(progress, text); type picks a style of the text (0 plain). */
    default void setProgress(int progress, String text, int type) {
        // The default ignores type, so implementations without styles need not override it.
        setProgress(progress, text);
    }
}
