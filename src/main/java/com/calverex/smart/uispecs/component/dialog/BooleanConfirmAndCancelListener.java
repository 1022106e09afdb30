package com.calverex.smart.uispecs.component.dialog;

/**
 * The buttons of a dialog footer; returning true closes the dialog.
 */
public interface BooleanConfirmAndCancelListener {
    boolean onConfirm(Object extraParam);

    boolean onCancel(Object extraParam);
}
