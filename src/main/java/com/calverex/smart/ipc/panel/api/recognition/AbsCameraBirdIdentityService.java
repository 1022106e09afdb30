/*
 * Calls go to initPresenter first, naming the device and the IRecognitionView to report to, and
 * then to getPresenter. getPresenter takes no device id of its own.
 */
package com.calverex.smart.ipc.panel.api.recognition;

import com.calverex.smart.api.service.MicroService;

/**
 * Bird identification of the camera screens: a presenter per device and view.
 */
public abstract class AbsCameraBirdIdentityService extends MicroService {
    public abstract void initPresenter(String devId, IRecognitionView view);

    public abstract IRecognitionPresenter getPresenter();
}
