/*
 * Show, dismiss, cancel and a showing check of a camera screen dialog.
 */
package com.calverex.smart.ipc.panel.api.dialog;

/**
 * A dialog of the camera screens.
 */
public interface IDialog {
    void show();

    void dismiss();

    void cancel();

    boolean isShowing();
}
