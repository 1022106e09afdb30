/*
 * onSuccess takes nothing and onFailure takes an int error code; the presenter's
 * downloadOverlayAudio reports through this callback.
 */
package com.calverex.smart.ipc.panel.api.videoedit;

/**
 * The end of a video-editor operation (such as downloading an overlay audio track).
 */
public interface VideoEditOperationCallback {
    void onSuccess();

    void onFailure(int errorCode);
}
