/*
 * Service a door-lock module registers so it can prepare its state for a camera when given the
 * device id.
 */
package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Door-lock cameras: the door-lock module registers it to set up its own state for a camera when
 * a camera screen opens.
 */
public abstract class AbsCameraDoorLockService extends MicroService {
    public abstract void onInit(String devId);
}
