/*
 * Attaches the playback video view to the cloud presenter. init sets the view callback and creates
 * the video view. When the view is created, the callback hands it to the presenter and applies the
 * render settings for the device. onResume and onPause follow the activity lifecycle: they
 * recreate and register the view, and raise or hide the Monitor surface.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.view.View;

import com.calverex.smart.camera.ipccamerasdk.monitor.Monitor;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;

public class CloudVideoViewAssist {
    private ThingCameraView mVideoView;
    private final View mContainerView;
    private Activity activity;

    private ICameraCloudPresenter presenter;
    private String mDevId;
    private boolean autoRotation = true;
    private VideoViewClick viewClick;
    /**
     * This is set only when the created view is a Monitor. onPause uses it to lower and hide the
     * surface again.
     */
    Monitor monitor;

    public CloudVideoViewAssist(Activity activity, View contentView, ICameraCloudPresenter iCameraCloudPresenter, String devId) {
        this.activity = activity;

        mContainerView = contentView;
        presenter = iCameraCloudPresenter;
        mDevId = devId;
        findView();
    }

    public void onResume(){
        if (mVideoView != null) {
            // The created view is handed to the presenter on every resume, not only once in
            // onCreated.
            Object surfaceView = mVideoView.createdView();
            presenter.generateMonitor(surfaceView);
            if (surfaceView instanceof Monitor) {
                monitor = (Monitor) surfaceView;
                monitor.setZOrderMediaOverlay(true);
                monitor.setVisibility(View.VISIBLE);
            }
            mVideoView.onResume();
        }
    }

    public void onPause(){
        if (mVideoView != null) {
            mVideoView.onPause();
            if (monitor != null) {
                monitor.setZOrderMediaOverlay(false);
                monitor.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must be called after construction and before the view is used, because the view callback is
     * installed here.
     */
    public void init(int frameType, VideoViewClick videoViewClick){
        viewClick = videoViewClick;
        mVideoView.setViewCallback(callback);
        mVideoView.createVideoView(frameType);
    }

    public AbsVideoViewCallback callback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object view) {
            presenter.generateMonitor(view);
            mVideoView.setEapilViewTemple(mDevId, 4);
            mVideoView.setEapilViewMode(0);
            mVideoView.setEapilRenderType(0);
        }

        @Override
        public void videoViewClick() {
            // The current flag is applied and then flipped, so clicks alternate true, false, true,
            // starting with true.
            mVideoView.setAutoRotation(autoRotation);
            autoRotation = !autoRotation;
            if (viewClick != null){
                viewClick.onVideoClick();
            }
        }
    };

    @SuppressWarnings("unchecked")
    private <T> T findViewById(int resId) {
        return (T) mContainerView.findViewById(resId);
    }

    private void findView(){
        mVideoView = findViewById(R.id.camera_playback_video_view);
    }

    public interface VideoViewClick{
        public void onVideoClick();
    }

}
