/*
 * Contract for a cloud storage panel: it shows a right-side menu that reports download or delete
 * status, routes recording checks and back presses through a RecordCallback, and takes orientation
 * and AI detection switch updates.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.view.View;

import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRightMenuAssist;

/**
 * Cloud storage interface
 */
public interface ICloudStorage {

    void showRightMenu(View view, CloudRightMenuAssist.DownOrDeleteVideoStatusListener downOrDeleteVideoStatusListener);

    void checkRecordingAction(RecordCallback callback);

    boolean canSwitchScreen();

    void fakeConfigurationChanged(boolean isLand);

    void onBackPressed(RecordCallback callback);

    void setAIDetectConfigSwitchState(int state);
}
