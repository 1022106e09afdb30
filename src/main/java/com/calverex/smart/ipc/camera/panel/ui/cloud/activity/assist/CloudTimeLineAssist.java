/*
 * Binds the shared cloud time line to this screen. The constructor gives the parent the activity's
 * ll_time_piece view, and the short init always passes false as the middle argument.
 */
package com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist;

import android.app.Activity;

import com.calverex.smart.camera.uiview.timerrulerview.CloudTimebarView;

/**
 * The time line of the standalone cloud screen: the cloud tab's time line over the screen's time
 * piece (ll_time_piece with its time bar), without AOV recordings. The screen's video controller
 * lies outside the time piece: it is the cloud screen's own kind, not the cloud tab's.
 */
public class CloudTimeLineAssist extends com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudTimeLineAssist {

    public CloudTimeLineAssist(Activity activity) {
        // Looked up in the activity at construction, so the layout must already be set; otherwise
        // findViewById gives null.
        super(activity, activity.findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.ll_time_piece));
    }

    public void init(String timeZoneId, CloudTimebarView.OnBarMoveListener barMoveListener) {
        init(timeZoneId, false, barMoveListener);
    }
}
