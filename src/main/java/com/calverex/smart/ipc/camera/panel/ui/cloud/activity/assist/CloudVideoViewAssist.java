/*
 * Binds the shared cloud video view to this screen by giving the parent the activity's
 * android.R.id.content view as its root, with presenter and devId passed through unchanged.
 */
package com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist;

import android.app.Activity;

import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;

/**
 * The video of the standalone cloud screen: the cloud tab's video view over the screen's content
 * view.
 */
public class CloudVideoViewAssist extends com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudVideoViewAssist {

    public CloudVideoViewAssist(Activity activity, ICameraCloudPresenter presenter, String devId) {
        super(activity, activity.findViewById(android.R.id.content), presenter, devId);
    }
}
