// Stand-in for the vendor's device panel container (see StandInPanelCallerService): the panel page
// of one device, showing its name, id, online state and data points.
package com.calverex.smart.panelcaller.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.sdk.bean.DeviceBean;

public class StandInPanelActivity extends Activity {
    static final String EXTRA_DEVICE = "panel_device";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceBean device = JSON.parseObject(getIntent().getStringExtra(EXTRA_DEVICE), DeviceBean.class);
        TextView text = new TextView(this);
        text.setText("Panel of " + device.getName() + " (" + device.getDevId() + "), "
                + (Boolean.FALSE.equals(device.getIsOnline()) ? "offline" : "online")
                + ", data points " + JSON.toJSONString(device.getDps()));
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        setContentView(text);
    }
}
