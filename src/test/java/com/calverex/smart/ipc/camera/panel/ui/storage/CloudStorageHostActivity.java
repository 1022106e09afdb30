package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the cloud tab as the storage panel does: the device from "extra_camera_uuid", no custom
 * listener for a camera, and it keeps what the tab tells it.
 */
public class CloudStorageHostActivity extends FragmentActivity implements IStorageListener {
    final List<String> told = new ArrayList<>();

    @Override
    public String getDevId() {
        return getIntent().getStringExtra("extra_camera_uuid");
    }

    @Override
    public ICameraStorageCustomListener getCustomListener(boolean isPlayback) {
        return null;
    }

    @Override
    public void onHideLoading() {
        told.add("hideLoading");
    }

    @Override
    public void onShowLoading() {
        told.add("showLoading");
    }

    @Override
    public void onHasControlPermission(boolean isLandscape, boolean hasPermission) {
        told.add("control " + hasPermission);
    }

    @Override
    public void onHasWatchPermission(boolean isLandscape, boolean hasPermission) {
        told.add("watch " + hasPermission);
    }

    @Override
    public void onTimeBarSelectStatus(boolean hasSelect) {
        told.add("select " + hasSelect);
    }

    @Override
    public void onSwitchToLandscape() {
        told.add("landscape");
    }

    @Override
    public void onSwitchToPortrait() {
        told.add("portrait");
    }

    @Override
    public RelativeLayout.LayoutParams onGetLayoutParamsForVideoView(boolean landscape) {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 600);
    }

    @Override
    public int onGetScreenWidth() {
        return 1080;
    }

    @Override
    public int onGetScreenHeight() {
        return 1920;
    }

    @Override
    public void onPlaybackRightMenuItemStatus(boolean hasPermission, boolean isCloudStorage, boolean hasMessage) {
        told.add("menu " + hasPermission);
    }
}
