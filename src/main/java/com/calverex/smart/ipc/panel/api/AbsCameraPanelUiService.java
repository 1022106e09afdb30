package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Tells the push side which camera screens to open; the camera panel registers an implementation.
 */
public abstract class AbsCameraPanelUiService extends MicroService {
    /** The screen for a doorbell push of the given message type. */
    public abstract Class<?> getDoorbellActivityClass(String msgType);

    /** The call screen of a camera with a screen. */
    public abstract Class<?> getScreenCameraActivityClass();
}
