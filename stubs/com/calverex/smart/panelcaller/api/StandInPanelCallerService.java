// Stand-in for the vendor's device panel container (the panel caller that loads a device's control
// panel plug-in, served by no registry): opening a panel opens a plain panel page of the device
// (StandInPanelActivity: its name, id, online state and data points); a device that the stand-in
// devices (StandInDevices) don't hold gets the error tip instead.
package com.calverex.smart.panelcaller.api;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.sdk.StandInDevices;
import com.calverex.smart.sdk.bean.DeviceBean;

public class StandInPanelCallerService extends AbsPanelCallerService {

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean) {
        Intent intent = new Intent(activity, StandInPanelActivity.class);
        intent.putExtra(StandInPanelActivity.EXTRA_DEVICE, JSON.toJSONString(deviceBean));
        activity.startActivity(intent);
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId) {
        DeviceBean device = StandInDevices.device(devId);
        if (device == null) {
            Toast.makeText(activity, "No device " + devId + ": its panel cannot be opened", Toast.LENGTH_SHORT).show();
            return;
        }
        goPanel(activity, device);
    }
}
