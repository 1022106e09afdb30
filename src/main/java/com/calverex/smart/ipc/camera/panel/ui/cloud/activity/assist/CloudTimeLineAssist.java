package com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist;

import android.app.Activity;

import com.calverex.smart.camera.uiview.timerrulerview.CloudTimebarView;

/**
 * The time line of the standalone cloud screen: the cloud tab's time line over the screen's
 * content view, without AOV recordings.
 */
public class CloudTimeLineAssist extends com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudTimeLineAssist {

    public CloudTimeLineAssist(Activity activity) {
        super(activity, activity.findViewById(android.R.id.content));
    }

    public void init(String timeZoneId, CloudTimebarView.OnBarMoveListener barMoveListener) {
        init(timeZoneId, false, barMoveListener);
    }
}
