/*
 * Drives a screen for editing one camera video: playing it with an optional overlay audio track,
 * previewing effects, and saving the result. initView finds the views, wires the click handlers
 * and creates the two assist helpers; initData then reads the intent extras, hands the home id,
 * stock id, video URL and entry time to the presenter, loads the overlay audio list and the video,
 * and reports a start event. The presenter answers through the IVideoEditView callbacks to switch
 * the playing URL, set volumes, and drive the convert and download dialogs. The lifecycle methods
 * pause and restore playback, cancel a running download on pause, and report an end event with the
 * time spent when the screen is destroyed.
 */
package com.calverex.smart.ipc.camera.panel.ui.videoedit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.base.utils.StatusBarCompat;
import com.calverex.smart.camera.panelimpl.base.panelbase.BaseCameraMVPActivity;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.panelimpl.videoedit.presenter.VideoEditPresenter;
import com.calverex.smart.camera.utils.AIModelStatUtils;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.videoedit.dialog.ProgressDialog;
import com.calverex.smart.ipc.camera.panel.ui.videoedit.view.MarqueeText;
import com.calverex.smart.ipc.camera.panel.ui.videoedit.view.OverlayAudioListAssist;
import com.calverex.smart.ipc.camera.panel.ui.videoedit.view.PlayVideoController;
import com.calverex.smart.ipc.camera.panel.ui.videoedit.view.PlayVideoView;
import com.calverex.smart.ipc.camera.panel.ui.videoedit.view.VideoEditAssist;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog;
import com.calverex.smart.ipc.panel.api.videoedit.IVideoEditPresenter;
import com.calverex.smart.ipc.panel.api.videoedit.IVideoEditView;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEditBean;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEffectType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoEditingActivity extends BaseCameraMVPActivity<IVideoEditPresenter> implements IVideoEditView {

    private static final String TAG = "[VideoEdit]VideoEditingActivity";

    /**
     * Main-thread handler; it only posts the delayed hide of the download tip, and onDestroy
     * clears it so that hide cannot run after the screen is gone.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    public TextView mTBTitleView;
    private PlayVideoView videoView;
    private PlayVideoController seekBar;
    private ImageView ivMediaController;
    private MarqueeText mtvSelectOverlayAudio;
    private VideoEditAssist mVideoAssist;
    private OverlayAudioListAssist mOverlayAudioListAssist;
    private View controlPlayBar, mSelectOverlayAudioContainer;
    private ProgressDialog mConvertProgress;
    private IProgressDialog mProgress;

    /**
     * Set in initData and read again in onDestroy, so the end event's duration is measured from
     * this same instant.
     */
    private long mEnterPageTimestamp = 0;

    /**
     * Set in onPause only for a stream that was actually playing, so onResume restarts just those
     * streams; onResume clears both flags afterwards.
     */
    private boolean isNeedRecoverVideo = false;
    private boolean isNeedRecoverAudio = false;

    @Override
    protected String getPageName() {
        return "VideoEditingActivity";
    }

    @Override
    public int getCurrentThemeResId() {
        return CameraUIThemeUtils.getCurrentThemeResId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "onCreate");
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        StatusBarCompat.setStatusBarColor(this, Color.BLACK);
        mTBTitleView = (TextView) findViewById(R.id.tb_title_view);
        mTBTitleView.setText(R.string.ipc_video_edit_title);
        setDisplayHomeAsUpEnabled(R.drawable.video_edit_back, null);
    }

    /**
     * Activity.onTouchEvent only receives touches no child view consumed, so tapping empty space
     * closes the effect panel and brings back the play bar, undoing what the effect button does.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVideoAssist != null) {
            mVideoAssist.hideVideoEffectView();
            controlPlayBar.setVisibility(View.VISIBLE);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.actvity_video_edit;
    }

    @Override
    protected void checkDevId() {

    }

    @Override
    protected void initData() {
        L.i(TAG, "initData" + getIntent().getExtras());
        // The current home id is turned into a String for the presenter.
        String homeId = "" + FamilyManagerUtils.getCurrentHomeId();
        long stockId = 0;
        String stockIdStr = getIntent().getStringExtra("stockId");
        // A missing, empty or non-numeric extra leaves stockId at 0; for example "abc" throws
        // NumberFormatException and stays 0.
        if (null != stockIdStr && !TextUtils.isEmpty(stockIdStr)) {
            try {
                stockId = Long.parseLong(stockIdStr);
            } catch (NumberFormatException e) {
                stockId = 0;
            }
        }

        mEnterPageTimestamp = System.currentTimeMillis();

        String videoUrl = getIntent().getStringExtra("videoUrl");
        L.i(TAG, "initData, homeId=" + homeId + ",stockId=" + stockId + ",videoUrl=" + videoUrl);

        // The presenter needs all four values before the audio list is fetched or any edit starts.
        // mOverlayAudioListAssist must already exist here, so initView has to run before initData.
        mPresenter.setHomeId(homeId);
        mPresenter.setStockId(stockId);
        mPresenter.setOriginVideoData(videoUrl);
        mPresenter.setEnterPageTimestamp(mEnterPageTimestamp);
        mOverlayAudioListAssist.fetchOverlayAudioList();

        //添加视频源
        videoView.setVideoData(videoUrl);

        // The report service may be absent; the lookup then gives null and no start event is sent.
        AbsCameraEventReportService cameraEventReportService = MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
        if (null != cameraEventReportService) {
            Map<String, String> fields = new HashMap<>();
            fields.put("operation", "start_video_edit");
            fields.put("start_timeStamp", mEnterPageTimestamp + "");
            // The duration is read synchronously through getVideoDuration and is 0 when the
            // metadata can't be read.
            fields.put("video_duration", getVideoDuration(this, videoUrl) + "");
            cameraEventReportService.sendWonderfulTimeEvent(fields);
        }

        AIModelStatUtils.onAppAIFeatureInit(stockId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initVideoView();
        initSeekbar();
        controlPlayBar = findViewById(R.id.control_play_bar);
        ivMediaController = findViewById(R.id.iv_media_controller);
        // The video and the overlay audio are toggled together. The video's state decides whether
        // the click pauses both or starts both, so the two streams stay in step.
        ivMediaController.setOnClickListener(v -> {
            if (videoView.isVideoPlaying()) {
                videoView.pauseVideo();
                if (videoView.isOverlayAudioPlaying()) {
                    videoView.pauseOverlayAudio();
                }
            } else {
                videoView.resumeVideo();
                if (!videoView.isOverlayAudioPlaying()) {
                    videoView.resumeOverlayAudio();
                }
            }

        });

        //下载
        findViewById(R.id.tv_title_download).setOnClickListener(v -> {
            // The millisecond timestamp gives each download its own file name, for example
            // transform-1700000000000.mp4.
            String videoFileName = "transform-" + System.currentTimeMillis() + ".mp4";
            mPresenter.downloadVideo(VideoEditingActivity.this, IPCCameraUtils.DOWNLOAD_PATH, videoFileName);
        });

        findViewById(R.id.btn_select_overlay_audio).setOnClickListener(v -> showOverlayAudioPopup());
        mSelectOverlayAudioContainer = findViewById(R.id.ll_video_edit_overlay_audio_container);
        mSelectOverlayAudioContainer.setOnClickListener(v -> showOverlayAudioPopup());
        mtvSelectOverlayAudio = findViewById(R.id.tv_select_overlay_audio);
        // Closing the overlay hides its chip, tells the assist the overlay is off and stops its
        // playback, in that order.
        findViewById(R.id.iv_select_overlay_audio_close).setOnClickListener(v -> {
            mSelectOverlayAudioContainer.setVisibility(View.GONE);
            mOverlayAudioListAssist.closeOverlayAudio();
            videoView.stopOverlayAudio();
        });

        //video effect
        findViewById(R.id.iv_video_edit).setOnClickListener(view -> {
            controlPlayBar.setVisibility(View.GONE);
            mVideoAssist.controlVideoEffectView();
        });

        mPresenter.createCacheDir(this);
        // The overlay audio assist asks this listener whether the source video has its own audio
        // track, and the answer comes from the presenter.
        mOverlayAudioListAssist = new OverlayAudioListAssist(this, mPresenter, new OverlayAudioListAssist.OnAudioSetListener() {
            @Override
            public boolean hasOriginAudio() {
                return mPresenter.hasOriginAudio();
            }
        });
        mVideoAssist = new VideoEditAssist(this, findViewById(R.id.video_edit_rv_video_effect), mPresenter);
    }
    /**
     * The popup is anchored to the window's content root so it can sit over the whole screen.
     */
    private void showOverlayAudioPopup() {
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        mOverlayAudioListAssist.showOverlayAudioPopup(VideoEditingActivity.this, contentView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Records which streams were playing before pausing them. A visible download dialog means a
     * download is running, so it is cancelled and its dialog closed, because the screen is leaving
     * the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isVideoPlaying()) {
            videoView.pauseVideo();
            isNeedRecoverVideo = true;
        }
        if (videoView.isOverlayAudioPlaying()) {
            videoView.pauseOverlayAudio();
            isNeedRecoverAudio = true;
        }

        if (mProgress != null && mProgress.isShowing()) {
            L.i(TAG, "onPause, cancel download");
            mPresenter.cancelEditVideo();
            hideDownloadDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each stream is resumed only if it was playing at pause time and isn't playing already.
        if (isNeedRecoverVideo && !videoView.isVideoPlaying()) {
            videoView.resumeVideo();
        }
        if (isNeedRecoverAudio && !videoView.isOverlayAudioPlaying()) {
            videoView.resumeOverlayAudio();
        }
        isNeedRecoverVideo = isNeedRecoverAudio = false;
    }

    /**
     * The end event is sent before super.onDestroy. Its duration is now minus the entry time; for
     * example, entered at 1,000 and left at 61,000 gives 60,000 ms.
     */
    @Override
    protected void onDestroy() {
        AbsCameraEventReportService cameraEventReportService = MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());

        if (null != cameraEventReportService) {
            Map<String, String> fields = new HashMap<>();
            fields.put("operation", "end_video_edit");
            long operationVideoTime = System.currentTimeMillis() - mEnterPageTimestamp;
            fields.put("end_timeStamp", System.currentTimeMillis() + "");
            fields.put("video_operation_duration", operationVideoTime + "");
            cameraEventReportService.sendWonderfulTimeEvent(fields);
        }

        super.onDestroy();
        L.i(TAG, "onDestroy");
        // Drops the pending tip-hide runnable so it can't touch views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoAssist != null) {
            mVideoAssist.hideVideoEffectView();
        }

        if (!mtvSelectOverlayAudio.isPaused()) {
            mtvSelectOverlayAudio.stopScroll();
        }

        // Releases the overlay player and closes both dialogs, because a dialog left showing on a
        // finished activity would leak its window.
        videoView.releaseOverlayAudioPlayer();
        hideConvertDialog();
        hideDownloadDialog();
    }

    private void initVideoView() {
        videoView = findViewById(R.id.video_view);
        videoView.setOnAlbumVideoViewListener(new PlayVideoView.OnAlbumVideoViewListener() {
            @Override
            public void onPrepare() {
                // Playback starts by itself as soon as the player reports it is prepared.
                videoView.startVideo();
            }

            @Override
            public void onPlayStateChanged(boolean isPlaying) {
                if (isPlaying) {
                    ivMediaController.setImageDrawable(ContextCompat.getDrawable(VideoEditingActivity.this, R.drawable.video_edit_controller_pause));
                } else {
                    ivMediaController.setImageDrawable(ContextCompat.getDrawable(VideoEditingActivity.this, R.drawable.video_edit_controller_play));
                }
            }

            @Override
            public void onProgressChanged(int msec, int duration) {
                // The max is set before the position, so the bar always scales the current msec
                // against the latest duration.
                seekBar.setProgressMax(duration);
                seekBar.setProgressBar(msec, 0);
                seekBar.setPlayProgressTxt(msec, duration);
            }

            @Override
            public void onStartVideoWhenStopTrackingTouch() {
            }

            @Override
            public void onPlayFinish() {
                seekBar.playFinish();
            }
        });
    }

    private void initSeekbar() {
        seekBar = findViewById(R.id.video_player_controller);
        // Unlike the center button, this toggles the video and the overlay audio each by its own
        // state.
        seekBar.setMediaControl(new PlayVideoController.MediaPlayerControlImpl() {
            @Override
            public void onPlay() {
                if (videoView.isVideoPlaying()) {
                    videoView.pauseVideo();
                } else {
                    videoView.resumeVideo();
                }
                if (videoView.isOverlayAudioPlaying()) {
                    videoView.pauseOverlayAudio();
                } else {
                    videoView.resumeOverlayAudio();
                }
            }

            @Override
            public void onProgress(PlayVideoController.VideoProgressState progressState, int total) {
                // START, SLIDING and END map onto the player's start-tracking, seek-to-total and
                // stop-tracking steps, so seeking follows the user's drag.
                if (progressState == PlayVideoController.VideoProgressState.START) {
                    videoView.onStartTrackingTouch();
                } else if (progressState == PlayVideoController.VideoProgressState.SLIDING) {
                    videoView.onProgressChanged(total);
                } else if (progressState == PlayVideoController.VideoProgressState.END) {
                    videoView.onStopTrackingTouch();
                }
            }

            @Override
            public void onPageChange() {

            }
        });
    }

    @Override
    public IBasePresenter initPresenter() {
        return new VideoEditPresenter();
    }

    @Override
    public void onViewShowDownloadDialog() {
        showDownloadDialog();
    }

    @Override
    public void onViewDownloadProgress(float progress) {
        // The presenter reports progress as a 0 to 1 fraction; 0.37f becomes 37 percent, with the
        // fraction truncated.
        int percent = (int) (progress * 100);
        showDownloadProgress(percent);
    }

    @Override
    public void onViewHideDownloadDialog() {
        hideDownloadDialog();
    }

    @Override
    public void onViewDownloadSuccess() {
        View tipView = findViewById(R.id.ll_video_edit_download_tips);
        tipView.setVisibility(View.VISIBLE);
        // The success tip shows for 1000 ms and is then hidden through mHandler.
        mHandler.postDelayed(() -> tipView.setVisibility(View.GONE), 1000);
    }

    @Override
    public void onViewDownloadFail() {
        CameraToastUtil.shortToast(this, R.string.fail);
    }

    @Override
    public void onViewSetOverlayAudioVolume(float volumeFactor) {
        // The same factor goes to both channels, so the left/right balance is unchanged.
        videoView.setOverlayAudioVolume(volumeFactor, volumeFactor);
    }

    @Override
    public void onViewSetOriginAudioVolume(float volumeFactor) {
        videoView.setVideoVolume(volumeFactor, volumeFactor);
    }

    @Override
    public void onViewSetOverlayAudioPath(String overlayAudioPath, String overlayAudioName) {
        // Starts the new track and shows its chip. A running scroll is stopped before the name
        // changes, so the marquee restarts from the new text.
        videoView.startOverlayAudioWithUrl(overlayAudioPath);
        mSelectOverlayAudioContainer.setVisibility(View.VISIBLE);

        if (!mtvSelectOverlayAudio.isPaused()) {
            mtvSelectOverlayAudio.stopScroll();
        }
        mtvSelectOverlayAudio.setText(overlayAudioName);
        startMarqueeAnimation(mtvSelectOverlayAudio);
    }

    private void startMarqueeAnimation(MarqueeText tv) {
        // Posted so the measurement runs after layout, when getWidth returns the real width.
        tv.post(new Runnable() {
            @Override
            public void run() {
                float length = tv.calculateScrollingLen();
                // The usable text width, despite the name. For example, width 300 minus 10 and 10
                // padding gives 280; a 24 px left drawable and 8 px drawable padding leave 248, so
                // text 260 px long scrolls and text 200 px long does not.
                int padding = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
                Drawable drawable = tv.getCompoundDrawables()[0];
                //文字如果截断了再滚动，否则不滚动了
                if (length <= padding - (drawable != null ? drawable.getIntrinsicWidth() : 0) - tv.getCompoundDrawablePadding()) {
                    return;
                }
                tv.startScroll();
            }
        });
    }

    @Override
    public void onViewEnableOverlayAudio(boolean isChecked) {
        // Only unchecking acts here; turning the overlay on happens through
        // onViewSetOverlayAudioPath.
        if (!isChecked) {
            videoView.stopOverlayAudio();
            mSelectOverlayAudioContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewRemoveVideoEffect(String originVideo) {
        // Removing an effect plays the original again and closes the panel, bringing back the play
        // bar.
        videoView.startVideoWithUrl(originVideo);
        mVideoAssist.hideVideoEffectView();
        controlPlayBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCancelVideoEffect(String originVideo, VideoEffectType type) {
        // Cancelling also plays the original but keeps the panel open and moves its selection to
        // the given type.
        videoView.startVideoWithUrl(originVideo);
        mVideoAssist.selectItem(type);
    }

    @Override
    public void onViewStartPlayEffectVideo(String url) {
        videoView.startVideoWithUrl(url);
    }

    @Override
    public void onViewShowConvertDialog() {
        showConvertDialog();
    }

    @Override
    public void onViewConvertProgress(float progress) {
        setConvertProgress((int) (progress * 100));
    }

    @Override
    public void onViewHideConvertDialog() {
        hideConvertDialog();
    }

    @Override
    public void onViewConvertFail() {
        CameraToastUtil.shortToast(this, R.string.fail);
    }

    @Override
    public void onViewFetchOverlayAudioList(ArrayList<VideoEditBean> data) {
        mOverlayAudioListAssist.setData(data);
    }

    @Override
    public void onViewFetchOverlayAudioListFail() {
        mOverlayAudioListAssist.setFetchOverlayAudioListFail();
    }

    private void showConvertDialog() {
        // A dialog already showing is reused, so repeated calls open only one.
        if (mConvertProgress != null && mConvertProgress.isShowing()) {
            return;
        }
        mConvertProgress = new ProgressDialog(VideoEditingActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button stops the edit in the presenter and closes the dialog. The
                // field is not cleared, but the isShowing check above replaces a dismissed dialog
                // next time.
                mPresenter.cancelEditVideo();
                mConvertProgress.dismiss();
            }
        });
        // Back presses and outside touches can't close it; only the cancel button or
        // hideConvertDialog can.
        mConvertProgress.setCancelable(false);
        mConvertProgress.setCanceledOnTouchOutside(false);
        mConvertProgress.show();
    }

    private void setConvertProgress(int progress) {
        if (mConvertProgress != null) {
            mConvertProgress.updateProgress(progress);
        }
    }

    private void hideConvertDialog() {
        // The reference is cleared only when the dialog was showing, so later progress updates go
        // nowhere.
        if (mConvertProgress != null && mConvertProgress.isShowing()) {
            mConvertProgress.dismiss();
            mConvertProgress = null;
        }
    }

    private void showDownloadDialog() {
        if (mProgress != null && mProgress.isShowing()) {
            return;
        }
        // Only a cancel click reaches the presenter; other click types just return true.
        mProgress = CameraDialogUtil.getInstance().getProgressDialog(VideoEditingActivity.this,
                getString(R.string.action_cancel), false, false, true, new DialogBuilder.DialogClick() {
            @Override
            public boolean onClick(DialogBuilder dialogBuilder, DialogBuilder.CLICK clickType) {
                if (clickType == DialogBuilder.CLICK.TYPE_CANCEL) {
                    mPresenter.cancelEditVideo();
                }
                return true;
            }
        });
        mProgress.show();
    }

    private void showDownloadProgress(int progress) {
        // Requires showDownloadDialog to have run first, since mProgress is used without a null
        // check.
        mProgress.setProgress(progress, "");
    }

    private void hideDownloadDialog() {
        // Unlike the convert dialog, this one is dismissed and cleared whether or not it is
        // showing.
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * Returns the duration in milliseconds as stored in the media metadata. A missing value, a
     * non-numeric value or a failing data source all give 0, because parse and source errors are
     * caught.
     */
    private long getVideoDuration(Context context, String videoUri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration = 0L;
        try {
            retriever.setDataSource(context, Uri.parse(videoUri));
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = durationStr != null ? Long.parseLong(durationStr) : 0;
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }
}
