/*
 * Wraps the playback ThingCameraView found in the container view and ties it to the playback
 * presenter. The constructor looks the view up; init then stores the rotation and click listener,
 * registers the callback and creates the video view. When the view is created, the callback hands
 * it to the presenter to build a monitor and applies template, mode, render type and rotation.
 * onResume and onPause follow the host lifecycle: they hand the created view to the presenter
 * again, and show or hide it when it is a Monitor.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist;

import android.app.Activity;
import android.view.View;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.ipccamerasdk.monitor.Monitor;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;

public class PlaybackVideoViewAssist {
    private final View mContainerView;
    private Activity activity;
    private ThingCameraView mVideoView;
    private boolean autoRotation = true;
    private int rotateZ = 0;
    private String mDevId;
    private IPlayBackPresenter presenter;
    private VideoViewClick viewClick;
    Monitor monitor;
    /**
     * onCreated reads rotateZ, which init assigns before it calls createVideoView, so the rotation
     * passed to init is the one applied.
     */
    public AbsVideoViewCallback callback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object view) {
            presenter.generateMonitor(view);
            mVideoView.setEapilViewTemple(mDevId,4);
            mVideoView.setEapilViewMode(0);
            mVideoView.setEapilRenderType(0);
            mVideoView.setRotateAngle(rotateZ);
        }

        @Override
        public void videoViewClick() {
            // The current flag is applied and then flipped, so taps alternate: the first passes
            // true, the second false, the third true again.
            mVideoView.setAutoRotation(autoRotation);
            autoRotation = !autoRotation;
            if (viewClick != null) {
                viewClick.onVideoClick();
            }
        }
    };

    public interface VideoViewClick {
        void onVideoClick();
    }

    public PlaybackVideoViewAssist(Activity activity, View containerView,IPlayBackPresenter presenter,String devId) {
        this.activity = activity;
        this.mContainerView = containerView;
        this.presenter = presenter;
        mDevId = devId;
        findView();
    }

    public void onResume() {
        if (null != mVideoView) {
            Object view = mVideoView.createdView();
            presenter.generateMonitor(view);

            // Only a Monitor gets overlay and visibility handling; it is kept in the field so
            // onPause can hide the same instance.
            if (view instanceof Monitor) {
                monitor = (Monitor) view;

                monitor.setZOrderMediaOverlay(true);
                monitor.setVisibility(View.VISIBLE);
            }

            mVideoView.onResume();
        }
    }

    public void onPause() {
        if (null != mVideoView) {
            mVideoView.onPause();
            // monitor stays null until an onResume sees a Monitor, so pausing before that only
            // pauses the video view.
            if (null != monitor) {
                monitor.setZOrderMediaOverlay(false);
                monitor.setVisibility(View.GONE);
            }
        }
    }


    public void init(int videoViewType, int rotateZ, VideoViewClick viewClick, OnRenderZoomListener onRenderZoomListener) {
        this.viewClick = viewClick;
        this.rotateZ = rotateZ;
        // The callback is registered before creation, so rotateZ and viewClick assigned above are
        // already in place when onCreated or a click runs.
        mVideoView.setViewCallback(callback);
        mVideoView.createVideoView(videoViewType);
        mVideoView.setZoomListener(onRenderZoomListener);
    }

    public void setExactScaleFactor(float currentScale) {
        mVideoView.setExactScaleFactor(currentScale);
    }

    public void setMaxScaleFactor(float maxSaleFactor) {
        mVideoView.setMaxScaleFactor(maxSaleFactor);
    }

    private void findView() {
        mVideoView = (ThingCameraView) findViewById(R.id.camera_playback_video_view);
    }

    /**
     * The cast is unchecked; a wrong target type fails only where the result is used, and an id
     * that is not found gives null.
     */
    private <T> T findViewById(int id) {
        return (T) mContainerView.findViewById(id);
    }
}
