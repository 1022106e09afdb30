/*
 * Service through which the panel stops the camera push side's running service.
 */
package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The camera push side; the panel asks it to stop its foreground call service once a call screen is open.
 */
public abstract class AbsCameraPushService extends MicroService {
    public abstract void stopThingCameraService();
}
