package com.calverex.smart.ipc.panel.api.playback.service;

import com.calverex.smart.api.service.MicroService;

/**
 * The micro-service API of SD-card playback: an app may register its own presenters under this
 * name; otherwise the panel's default implementation is used.
 */
public abstract class AbsPlayBackPanelMicroService extends MicroService implements IPlayBackPanelMicroService {
}
