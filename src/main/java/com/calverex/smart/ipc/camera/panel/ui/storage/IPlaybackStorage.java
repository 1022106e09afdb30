/*
 * Contract for a playback storage panel, matching the cloud storage contract except that it has no
 * AI detection switch setter and its menu listener type comes from the playback menu assist.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.view.View;

import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist.PlaybackRightMenuAssist;

/**
 * Playback storage interface
 */
public interface IPlaybackStorage {

   void showRightMenu(View view, PlaybackRightMenuAssist.DownOrDeleteVideoStatusListener downOrDeleteVideoStatusListener);

    void checkRecordingAction(RecordCallback callback);

    boolean canSwitchScreen();

    void fakeConfigurationChanged(boolean isLand);

    void onBackPressed(RecordCallback callback);
}
