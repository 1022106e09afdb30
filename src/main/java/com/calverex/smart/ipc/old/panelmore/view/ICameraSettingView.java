/*
 * Adds to the settings list view the calls its presenter needs: the two setting dialogs, exiting
 * at a level, and starting a screen for a result.
 */
package com.calverex.smart.ipc.old.panelmore.view;

import android.content.Intent;

import com.calverex.smart.camera.uiview.adapter.ISettingListView;

/**
 * The old camera settings screen as its presenter sees it.
 */
public interface ICameraSettingView extends ISettingListView {
    void showPIRDialog();

    void showMotionTrackingDialog();

    void exit(int level);

    void gotoActivity(Intent intent, int requestCode);
}
