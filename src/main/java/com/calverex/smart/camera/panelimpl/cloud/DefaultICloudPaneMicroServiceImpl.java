/*
 * Hands the cloud playback panel its presenter and model, each wrapped in a MicroServiceResult.
 * Every call builds new objects for the given device id. The V2 and custom presenters pass true as
 * the presenter's third constructor argument. Both model getters build the same CameraCloudModel
 * from the context, device id and handler.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceResult;
import com.calverex.smart.ipc.panel.api.cloud.service.AbsCloudPaneMicroService;

/**
 * The panel's own cloud playback: CameraCloudPresenter over CameraCloudModel (the camera SDK's
 * cloud-storage camera).
 */
public class DefaultICloudPaneMicroServiceImpl extends AbsCloudPaneMicroService {

    @Override
    public MicroServiceResult getPresenter(Context context, String devId) {
        return new MicroServiceResult(new CameraCloudPresenter(context, devId));
    }

    @Override
    public MicroServiceResult getModel(Context context, String devId, Handler handler) {
        return new MicroServiceResult(new CameraCloudModel(context, devId, handler));
    }

    @Override
    public MicroServiceResult getPresenterV2(Context context, String devId) {
        return new MicroServiceResult(new CameraCloudPresenter(context, devId, true));
    }

    @Override
    public MicroServiceResult getModelV2(Context context, String devId, Handler handler) {
        return new MicroServiceResult(new CameraCloudModel(context, devId, handler));
    }

    @Override
    public MicroServiceResult getPresenterForCustom(Context context, String devId) {
        CameraCloudPresenter presenter = new CameraCloudPresenter(context, devId, true);
        // The custom variant differs from getPresenterV2 only by setting the biz type to
        // "doorLock" before wrapping.
        presenter.setBizType("doorLock");
        return new MicroServiceResult(presenter);
    }
}
