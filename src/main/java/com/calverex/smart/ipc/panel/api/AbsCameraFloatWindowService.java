package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The floating window that keeps a camera's live picture over other screens; a full camera screen
 * closes it when it comes to the front. An implementation is registered by the app that offers it.
 */
public abstract class AbsCameraFloatWindowService extends MicroService {
    public abstract void closeFloatWindow();
}
