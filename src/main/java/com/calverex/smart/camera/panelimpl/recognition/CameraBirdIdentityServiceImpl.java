/*
 * Keeps one RecognitionPresenter for the device and view last given to initPresenter, destroying
 * the previous one first so that its view and any awaited identification are dropped. getPresenter
 * returns null until initPresenter has run.
 */
package com.calverex.smart.camera.panelimpl.recognition;

import com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionPresenter;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionView;

/**
 * Bird identification through the cloud: one presenter for the device and view last set up.
 */
public class CameraBirdIdentityServiceImpl extends AbsCameraBirdIdentityService {
    private RecognitionPresenter presenter;

    @Override
    public void initPresenter(String devId, IRecognitionView view) {
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = new RecognitionPresenter(devId, view);
    }

    @Override
    public IRecognitionPresenter getPresenter() {
        return presenter;
    }
}
