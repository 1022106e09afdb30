package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The floating camera window (a small live view over other screens); a camera screen closes it
 * when it comes to the front.
 */
public abstract class AbsCameraFloatWindowService extends MicroService {
    public abstract void closeFloatWindow();
}
