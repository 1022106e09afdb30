/*
 * Callbacks the storage UI uses to get the device id, a custom listener chosen by whether playback
 * is active, layout parameters and screen size, and to report loading, control and watch
 * permissions, time bar selection, orientation switches and right menu item state.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base;

import android.widget.RelativeLayout;

import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;

/**
 * 云存储uiview数据配置接口
 */
public interface IStorageListener {

    String getDevId();

    ICameraStorageCustomListener getCustomListener(boolean isPlayback);

    void onHideLoading();

    void onShowLoading();

    void onHasControlPermission(boolean isLandscape, boolean hasPermission);

    void onHasWatchPermission(boolean isLandscape, boolean hasPermission);

    void onTimeBarSelectStatus(boolean hasSelect);

    void onSwitchToLandscape();

    void onSwitchToPortrait();

    RelativeLayout.LayoutParams onGetLayoutParamsForVideoView(boolean landscape);

    int onGetScreenWidth();

    int onGetScreenHeight();

    void onPlaybackRightMenuItemStatus(boolean hasPermission, boolean isCloudStorage, boolean hasMessage);
}
