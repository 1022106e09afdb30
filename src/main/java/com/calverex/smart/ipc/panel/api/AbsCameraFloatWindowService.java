/*
 * Service that can close a camera's floating live-view window on request.
 */
package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The floating live-view window of a camera; a full camera screen closes it when it starts.
 */
public abstract class AbsCameraFloatWindowService extends MicroService {
    public abstract void closeFloatWindow();
}
