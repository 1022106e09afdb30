/*
 * Both methods take a device id and wrap the presenter in a MicroServiceResult rather than
 * returning it bare. AbsPlayBackPanelMicroService is the MicroService base that implementations
 * extend.
 */
package com.calverex.smart.ipc.panel.api.playback.service;

import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceResult;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;

/**
 * Hands out the SD-card playback presenter of a camera: getPresenter for the standalone playback
 * screen, getPresenterV2 for the storage panel's playback tab.
 */
public interface IPlayBackPanelMicroService {
    MicroServiceResult<IPlayBackPresenter> getPresenter(String devId);

    MicroServiceResult<IPlayBackPresenter> getPresenterV2(String devId);
}
