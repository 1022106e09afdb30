/*
 * Per-device hooks that a custom business registers: separate listeners for the cloud tab and the
 * SD-card playback tab, and a cloud model built with a Context and a Handler. The playback
 * listener is of the type that IPlayBackPresenter.setCustomListener accepts.
 */
package com.calverex.smart.ipc.panel.api.storage;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;

/**
 * What a custom business (door lock) puts into the storage panel: its listeners and its cloud model.
 */
public abstract class AbsStorageCustomPanelMicroService extends MicroService {
    public abstract ICameraStorageCustomListener getCloudCustomListener(String devId);

    public abstract ICameraStorageCustomListener getPlaybackCustomListener(String devId);

    /** The cloud model of the business, or null to use the panel's own. */
    public abstract ICameraCloudModel getCloudModel(Context context, String devId, Handler handler);
}
