package com.calverex.smart.ipc.panel.api.cloud.service;

import com.calverex.smart.api.service.MicroService;

/**
 * A registered replacement of the cloud playback presenters and models; without one the panels use
 * the default implementation.
 */
public abstract class AbsCloudPaneMicroService extends MicroService implements ICloudPaneMicroService {
}
