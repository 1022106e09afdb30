package com.calverex.smart.ipc.panel.api.dialog;

/**
 * A dialog that shows the progress (0 to 100) of a long operation with a text.
 */
public interface IProgressDialog extends IDialog {
    void setProgress(int progress, String text);
}
