/*
 * Factory for the cloud playback parts: a presenter and model pair for the standalone screen, a
 * pair for the storage panel tab, and a presenter for custom businesses, each wrapped in
 * MicroServiceResult.
 */
package com.calverex.smart.ipc.panel.api.cloud.service;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceResult;

/**
 * Makes the presenters and models of cloud playback.
 */
public interface ICloudPaneMicroService {
    /** The presenter of the standalone cloud screen. */
    MicroServiceResult getPresenter(Context context, String devId);

    /**
     * handler is the presenter's from getHandler, so the model answers on the main thread.
     */
    MicroServiceResult getModel(Context context, String devId, Handler handler);

    /** The presenter of the cloud tab of the storage panel. */
    MicroServiceResult getPresenterV2(Context context, String devId);

    /**
     * As getModel, for the V2 presenter.
     */
    MicroServiceResult getModelV2(Context context, String devId, Handler handler);

    /** The presenter for custom businesses (door locks). */
    MicroServiceResult getPresenterForCustom(Context context, String devId);
}
