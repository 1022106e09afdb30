package com.calverex.smart.camera.base.callback;

/**
 * Answer of the "stop recording?" check before leaving or switching a playback screen.
 */
public abstract class RecordCallback {
    /** No recording runs any more (or the user stopped it): the action may go on. */
    public void onStop() {
    }

    /** The user chose to keep recording: the action is dropped. */
    public void onContinue() {
    }
}
