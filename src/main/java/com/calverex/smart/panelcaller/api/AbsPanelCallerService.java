package com.calverex.smart.panelcaller.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The micro-service that opens a device's control panel.
 */
public abstract class AbsPanelCallerService extends MicroService {

    /** Opens the panel of this device. */
    public abstract void goPanel(Activity activity, DeviceBean deviceBean);

    /** Opens the panel of the device with this id, telling the user when it cannot be opened. */
    public abstract void goPanelWithCheckAndTip(Activity activity, String devId);
}
