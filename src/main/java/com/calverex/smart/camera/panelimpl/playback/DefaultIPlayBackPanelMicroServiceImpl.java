/*
 * Hands each caller a new playback presenter for the given device. getPresenter builds it with the
 * v2 flag off and getPresenterV2 with it on. Nothing is cached between calls.
 */
package com.calverex.smart.camera.panelimpl.playback;

import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceResult;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;
import com.calverex.smart.ipc.panel.api.playback.service.AbsPlayBackPanelMicroService;

/**
 * The panel's own SD-card playback service: a new {@link PlayBackPresenter} for each screen.
 */
public class DefaultIPlayBackPanelMicroServiceImpl extends AbsPlayBackPanelMicroService {

    @Override
    public MicroServiceResult<IPlayBackPresenter> getPresenter(String devId) {
        return new MicroServiceResult<>(new PlayBackPresenter(devId, false));
    }

    @Override
    public MicroServiceResult<IPlayBackPresenter> getPresenterV2(String devId) {
        return new MicroServiceResult<>(new PlayBackPresenter(devId, true));
    }
}
