/*
 * Defines the calls a presenter makes to drive the live-view panel: switching between landscape
 * and portrait, showing the toolbar and the battery or charging views, running the recording
 * timer, showing Wi-Fi strength and video loading or error states, and leaving the panel or
 * opening playback. It also reports whether the panel is in front and hands out a Surface.
 */
package com.calverex.smart.ipc.camera.tocopanel.view;

import android.view.Surface;

/**
 * The TOCO live-view panel as its presenter sees it.
 */
public interface ICameraPanelView {
    void gotoTOCOCameraPlaybackActivity();

    void landscapeScreen();

    void protraitScreen();

    void screenToolBarShow(boolean state);

    boolean isScreenOperatorVisible();

    void setBtMuteStatus(int muteStatus);

    void visiblityElectricView(boolean state);

    void showElectricView(int resourceId, String battery, int imageId);

    void toggleCameraDoorBellCharging(boolean state);

    void exit();

    void updateTitle();

    void startRecordRefresh();

    void stopRecordRefresh();

    void updateRecordTime(String time);

    void updateWifiSignal(String strength);

    void startVideoLoading(int resId);

    void stopVideoLoading();

    void startErrorVideoLoading(int resId);

    boolean isFront();

    Surface getSurface();

    void visiblityTimerRuler(boolean isVisible);
}
