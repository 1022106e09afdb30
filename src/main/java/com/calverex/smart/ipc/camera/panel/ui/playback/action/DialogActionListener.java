/*
 * Every method returns true by default and none is abstract, so a subclass overrides only the
 * events it cares about and returns false from one to keep the dialog open.
 */
package com.calverex.smart.ipc.camera.panel.ui.playback.action;

/**
 * What the playback dialogs tell their caller: the confirm or cancel button, or a dismiss. The
 * object is what the dialog carries (e.g. the choice). Answer true to let the dialog close.
 */
public abstract class DialogActionListener {
    public boolean onConfirm(Object object) {
        return true;
    }

    public boolean onCancel(Object object) {
        return true;
    }

    public boolean onDismiss(Object object) {
        return true;
    }
}
