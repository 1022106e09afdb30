/*
 * Controls which cloud-storage playback views are shown or enabled: toolbar, quick view, loading
 * and error state, timeline bar, snapshot preview, the download/delete operation bar and a
 * one-time AI speed guide overlay. It reads play state and AI speed flags from the
 * ICameraCloudPresenter passed to the constructor, and turns view clicks into ViewClickAction
 * values sent to viewClickListener. Right-hand menu state is delegated to a CloudRightMenuAssist
 * and the empty or no-service screen to a NoCloudDataAssist, both built in the constructor. The
 * constructor must call findView before the timeline listener and other setup steps, because those
 * steps use the views it looks up.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.panelimpl.base.util.SPHelper;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.calverex.smart.camera.uiview.timerrulerview.ThingTimelineUnitMode;
import com.calverex.smart.camera.uiview.view.CameraCloudVideoOpera;
import com.calverex.smart.camera.uiview.view.ChronometerLayout;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.CameraStorageNetworkTipLayout;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

import java.util.Objects;

/**
 * Description：Cloud storage
 */

public class CloudViewVisibilityAssist extends ViewVisibilityAssistBase {
    private static final String TAG = "[CLOUD]CloudViewVisibilityAssist";
    /**
     * Preference key for whether the AI speed guide may still be shown; a missing value reads as
     * true, and hideAiSpeedGuide writes false.
     */
    private static final String KEY_SHOW_CLOUD_AI_SPEED_TIP = "KEY_CLOUD_AI_SPEED_TIP";

    /**
     * Overlay built on demand by aiSpeedGuide and added to mrlVideoContainer; null means the guide
     * is not on screen.
     */
    FrameLayout aiSpeedGuideContainer;
    private CloudTimebarView mTimeBarView;
    private final ICameraCloudPresenter mPresenter;
    private PhotoLayout mCameraPhotoLayout;
    private CameraStorageNetworkTipLayout mobileNetworkTipLayout;
    /**
     * Set once the mobile network tip has been shown, so resuming playback shows it at most once
     * per instance.
     */
    private boolean isShowNetTip;
    private LoadingImageView mLoadingImageView;
    private CameraCloudVideoOpera mCameraCloudVideoOpera;
    private ChronometerLayout mTimer;
    private CloudRightMenuAssist cloudRightMenuAssist;
    private NoCloudDataAssist noCloudDataAssist;
    /**
     * Per-user preference store from SPHelper; the methods that use it check for null.
     */
    private SharedPreferencesUtil sharedPreferencesUtil;

    /**
     * While the toolbar is hidden, the quick view stays visible only when playback is paused.
     * Hiding the toolbar also dismisses the AI speed guide and stores that it has been seen.
     */
    @Override
    protected void onShowToolBar(boolean isShow) {
        if (isShow) {
            portraitQuickView.setVisibility(View.VISIBLE);
        } else {
            if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE) {
                portraitQuickView.setVisibility(View.VISIBLE);
            } else {
                portraitQuickView.setVisibility(View.GONE);
            }
            hideAiSpeedGuide();
        }
    }

    /**
     * Does nothing unless both the overlay and the video container exist, so the preference is
     * written only when a guide was actually shown. Writing false stops aiSpeedGuide from showing
     * it again, and nulling the field makes showToolBar stop syncing its visibility.
     */
    private void hideAiSpeedGuide() {
        if (aiSpeedGuideContainer != null && mrlVideoContainer != null) {
            if (sharedPreferencesUtil != null) {
                sharedPreferencesUtil.putBooleanValue(KEY_SHOW_CLOUD_AI_SPEED_TIP, false);
            }
            mrlVideoContainer.removeView(aiSpeedGuideContainer);
            aiSpeedGuideContainer = null;
        }
    }

    /**
     * Full-screen support, in landscape here and in portrait below, is decided by the presenter's
     * custom listener rather than by this class.
     */
    @Override
    protected boolean isSupportFullScreen() {
        return mPresenter.getCloudCustomListener().isSupportFullScreen();
    }

    @Override
    protected boolean isSupportPortraitFullScreen() {
        return mPresenter.getCloudCustomListener().isSupportVerticalFullScreen();
    }

    /**
     * The base class handles the click first. The ids below are then mapped to actions;
     * ll_cloud_delete_select maps to cancelling the selection, and any other id is ignored here.
     */
    @Override
    public void rxOnClick(View v) {
        super.rxOnClick(v);
        if (R.id.tv_error == v.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_RETRY_LOAD);
        } else if (R.id.camera_tv_goto_photos == v.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_GO_LOCAL_PHOTO);
        } else if (R.id.ll_cloud_delete_today == v.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_DELETE_ALL_DAY);
        } else if (R.id.ll_cloud_download == v.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_DOWNLOAD_CHECK);
        } else if (R.id.ll_cloud_delete == v.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_DELETE_SELECT);
        } else if (R.id.ll_cloud_delete_select == v.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_CANCEL_SELECT);
        }
    }

    public CloudViewVisibilityAssist(Activity activity, View rootView,
                                     IStorageListener listener,
                                     ViewClickListener viewClickListener,
                                     ICameraCloudPresenter presenter) {
        super(activity, rootView, listener, viewClickListener, "[CLOUD]");
        this.mPresenter = presenter;
        // The right menu helper is sized from the screen width reported by the listener at
        // construction time.
        cloudRightMenuAssist = new CloudRightMenuAssist(activity, listener.onGetScreenWidth());
        noCloudDataAssist = new NoCloudDataAssist(activity, rootView);
        sharedPreferencesUtil = SPHelper.getSpHelper().getUidSp();
        findView();
        initPlayAndQuickView(false);
        initBottomBar();
        // The listener calls the base setTimerBarUnitMode directly and skips this class's
        // override, which would push the mode back into the time bar that just reported it and
        // would ignore it during area selection. Nothing happens when the mode did not change.
        mTimeBarView.setOnTimelineUnitModeChangedListener((oldMode, newMode) -> {
            if (oldMode != newMode) {
                CloudViewVisibilityAssist.super.setTimerBarUnitMode(newMode);
            }
        });

        // Goes through the override, so the time bar and base state both start at Mode_600, unless
        // the time bar is already selecting an area.
        setTimerBarUnitMode(ThingTimelineUnitMode.Mode_600);
        mTvCameraSpeed.setVisibility(View.VISIBLE);
        noCloudDataAssist.init(src -> {
            int id = src.getId();
            // Warning and operation-button clicks share one path. For the empty-state button, the
            // action depends on its current label: if it equals the retry string it reloads,
            // otherwise it reports the warning action.
            if (com.calverex.smart.ipc.camera.panel.ui.R.id.camera_cloud_over_warning == id
                    || com.calverex.smart.ipc.camera.panel.ui.R.id.storage_opera_btn == id) {
                if (src == noCloudDataAssist.getEmptyBtn()) {
                    //show retry button
                    if (TextUtils.equals(noCloudDataAssist.getEmptyBtn().getText(),
                            noCloudDataAssist.getEmptyBtn().getResources().getString(com.calverex.smart.ipc.camera.panel.ui.R.string.retry))) {
                        this.viewClickListener.onViewClick(ViewClickAction.ACTION_RETRY_LOAD);
                    } else {
                        this.viewClickListener.onViewClick(ViewClickAction.ACTION_WARING);
                    }

                } else {
                    this.viewClickListener.onViewClick(ViewClickAction.ACTION_WARING);
                }

            } else if (com.calverex.smart.ipc.camera.panel.ui.R.id.cardview_buy_cloud == id
                    || com.calverex.smart.ipc.camera.panel.ui.R.id.btn_open_now == id) {
                this.viewClickListener.onViewClick(ViewClickAction.ACTION_RECORD_BUY_CLOUD);
            }
        });
    }

    @Override
    protected void findView() {
        // The base lookup runs first so inherited view fields are set before this class's views
        // are found.
        super.findView();
        mTimeBarView = findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.camera_time_bar);
        mCameraPhotoLayout = findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.camera_photo_layout);
        mobileNetworkTipLayout = findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.camera_network_layout);
        mLoadingImageView = findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.camera_cloud_loading_img);
        mTimer = findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.camera_record_ly);
        mCameraCloudVideoOpera = findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.camera_cloud_opera);

        // Each of the four operation-bar buttons is bound through RXClickUtils so its clicks
        // arrive in rxOnClick.
        View deleteTodayView = mCameraCloudVideoOpera.getChildView(R.id.ll_cloud_delete_today);
        RXClickUtils.clickView(deleteTodayView, this);

        View downloadView = mCameraCloudVideoOpera.getChildView(R.id.ll_cloud_download);
        RXClickUtils.clickView(downloadView, this);

        View deleteView = mCameraCloudVideoOpera.getChildView(R.id.ll_cloud_delete);
        RXClickUtils.clickView(deleteView, this);

        View cancleView = mCameraCloudVideoOpera.getChildView(R.id.ll_cloud_delete_select);
        RXClickUtils.clickView(cancleView, this);

        // Only in debug builds, a long press on the download button sends the test action;
        // returning true consumes the long press.
        if (AppUtils.isAppDebug()) {
            mCameraCloudVideoOpera
                    .getChildView(R.id.ll_cloud_download)
                    .setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            viewClickListener.onViewClick(ViewClickAction.ACTION_TEST_GET_CLOUD_URLS);
                            return true;
                        }
                    });
        }
    }


    @Override
    public void showToolBar(boolean isShow, boolean showAiSpectTip, boolean isAnimate) {
        // After the base class updates the toolbar, the guide overlay copies the bottom toolbar's
        // visibility so the two appear and disappear together.
        super.showToolBar(isShow, showAiSpectTip, isAnimate);
        if (Objects.nonNull(aiSpeedGuideContainer)) {
            aiSpeedGuideContainer.setVisibility(mBottomToolbar.getVisibility());
        }
    }

    public void aiSpeedGuide() {
        // Returns early once the stored flag is false. With no preference store, the check is
        // skipped and the guide can appear.
        if (sharedPreferencesUtil != null && !sharedPreferencesUtil.getBooleanValue(KEY_SHOW_CLOUD_AI_SPEED_TIP, true)) {
            L.i(TAG, "ai speed tip had show");
            return;
        }
        // Builds only when the video container exists and no overlay is present, so repeated calls
        // never stack a second guide.
        if (mrlVideoContainer != null && aiSpeedGuideContainer == null) {
            //根布局
            aiSpeedGuideContainer = new FrameLayout(activity);
            RelativeLayout.LayoutParams aiSpeedGuideContainerLp =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            aiSpeedGuideContainer.setPadding(
                    mrlVideoContainer.getResources().getDimensionPixelSize(com.calverex.smart.ipc.camera.panel.ui.R.dimen.thing_dp_36),
                    0,
                    0,
                    0
            );
            aiSpeedGuideContainer.setLayoutParams(aiSpeedGuideContainerLp);
            aiSpeedGuideContainer.setOnClickListener(view -> hideAiSpeedGuide());

            //箭头
            int arrowImgWidth = mrlVideoContainer.getResources().getDimensionPixelSize(com.calverex.smart.ipc.camera.panel.ui.R.dimen.thing_dp_20);
            int arrowImgHeight = mrlVideoContainer.getResources().getDimensionPixelSize(com.calverex.smart.ipc.camera.panel.ui.R.dimen.thing_dp_7);

            //布局
            FrameLayout aiSpeedGuide = new FrameLayout(activity);
            // The bubble is 252dp wide and anchored to the bottom. Its bottom margin is 42dp plus
            // the 7dp arrow height, so it sits 49dp up, directly on top of the arrow placed at
            // 42dp.
            FrameLayout.LayoutParams aiSpeedGuideLp =
                    new FrameLayout.LayoutParams(
                            mrlVideoContainer.getResources().getDimensionPixelSize(com.calverex.smart.ipc.camera.panel.ui.R.dimen.thing_dp_252),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            aiSpeedGuideLp.bottomMargin =
                    mrlVideoContainer.getResources().getDimensionPixelSize(com.calverex.smart.ipc.camera.panel.ui.R.dimen.thing_dp_42)
                            + arrowImgHeight;
            aiSpeedGuideLp.gravity = Gravity.BOTTOM;
            aiSpeedGuide.setMinimumHeight(mrlVideoContainer.getResources().getDimensionPixelSize(com.calverex.smart.ipc.camera.panel.ui.R.dimen.thing_dp_58));
            aiSpeedGuide.setLayoutParams(aiSpeedGuideLp);
            GradientDrawable aiSpeedGuideDrawable = new GradientDrawable();
            // Alpha 229 of 255 gives a nearly opaque black, the same color the arrow uses, so
            // bubble and arrow read as one shape.
            aiSpeedGuideDrawable.setColor(Color.argb(229, 0, 0, 0));
            aiSpeedGuideDrawable.setCornerRadius(mrlVideoContainer.getResources().getDimensionPixelSize(com.calverex.smart.ipc.camera.panel.ui.R.dimen.thing_dp_8));
            aiSpeedGuide.setBackground(aiSpeedGuideDrawable);
            int padding = mrlVideoContainer.getResources().getDimensionPixelSize(com.calverex.smart.ipc.camera.panel.ui.R.dimen.thing_dp_12);
            aiSpeedGuide.setPadding(padding, padding, padding, padding);

            //文字
            TextView aiSpeedGuideText = new TextView(activity);
            aiSpeedGuideText.setText(mrlVideoContainer.getResources().getString(com.calverex.smart.ipc.camera.panel.ui.R.string.ipc_cloud_ai_speed_tip));
            aiSpeedGuideText.setTextColor(Color.WHITE);
            aiSpeedGuideText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            FrameLayout.LayoutParams aiSpeedGuideTextLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            aiSpeedGuideTextLp.gravity = Gravity.CENTER;
            aiSpeedGuideText.setLayoutParams(aiSpeedGuideTextLp);
            aiSpeedGuide.addView(aiSpeedGuideText);

            // The arrow is a 20dp by 7dp view at the bottom, 116dp from the container's left
            // padding edge.
            View arrowImg = new View(activity);
            FrameLayout.LayoutParams arrowImgLp =
                    new FrameLayout.LayoutParams(arrowImgWidth, arrowImgHeight);
            arrowImgLp.gravity = Gravity.BOTTOM;
            arrowImgLp.leftMargin = mrlVideoContainer.getResources().getDimensionPixelSize(com.calverex.smart.ipc.camera.panel.ui.R.dimen.thing_dp_116);
            arrowImgLp.bottomMargin = mrlVideoContainer.getResources().getDimensionPixelSize(com.calverex.smart.ipc.camera.panel.ui.R.dimen.thing_dp_42);
            arrowImg.setLayoutParams(arrowImgLp);
            // The triangle's apex is at the bottom center and its base runs along the top edge, so
            // it points down. PathShape uses the view's own width and height, so path coordinates
            // map one to one onto the view.
            Path path = new Path();
            path.moveTo(arrowImgWidth / 2f, arrowImgHeight);
            path.lineTo(0, 0);
            path.lineTo(arrowImgWidth, 0);
            path.close();// 封闭
            PathShape shape = new PathShape(path, arrowImgWidth, arrowImgHeight);
            ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
            Paint paint = shapeDrawable.getPaint();
            paint.setColor(Color.argb(229, 0, 0, 0));  // 画笔颜色，也是三角形填充部分的颜色
            paint.setStyle(Paint.Style.FILL);  // 画笔样式，此处为填充
            arrowImg.setBackground(shapeDrawable);

            // The bubble is added before the arrow, and the whole overlay is attached to the video
            // container last.
            aiSpeedGuideContainer.addView(aiSpeedGuide);
            aiSpeedGuideContainer.addView(arrowImg);
            mrlVideoContainer.addView(aiSpeedGuideContainer);
        }
    }

    /**
     * Uses the speed label inherited from the base class.
     */
    public void showPlaySpeed(boolean isShow, int multiple) {
        showPlaySpeed(isShow, multiple, mTvCameraSpeed);
    }


    @Override
    public void setMuteViewEnable(boolean isEnable) {
        // After the base enables or disables the mute view, its alpha is recomputed from the
        // presenter's last speed multiple.
        super.setMuteViewEnable(isEnable);
        if (Objects.nonNull(mPresenter)) {
            updateMuteViewAlpha(mPresenter.getLastMultiple());
        }
    }

    /**
     * Runs only while the mute view is enabled. Alpha is 1.0 at multiple 1 and 0.5 for any other
     * multiple; for example, multiple 3 gives 0.5. When AI speed is supported and playing or
     * cached, alpha is 0.5 whatever the multiple.
     */
    private void updateMuteViewAlpha(int multiple) {
        if (Objects.nonNull(mMuteView) && mMuteView.isEnabled()) {
            L.i(TAG, "showPlaySpeed setAlpha");
            float alpha = multiple == 1 ? 1.0f : 0.5f;
            if (mPresenter.isSupportAISpeed()
                    && (mPresenter.isPlayCloudDataAISpeed() || mPresenter.isAISpeedCached())) {
                alpha = 0.5f;
            }
            mMuteView.setAlpha(alpha);
        }
    }


    /**
     * When isShow is false nothing changes, neither the text nor the mute alpha. AI speed, when
     * supported and active or cached, shows "AI x". Otherwise multiple 3 shows "2 x", 7 shows "4
     * x", and any other value, 1 included, shows "1 x".
     */
    public void showPlaySpeed(boolean isShow, int multiple, TextView textView) {
        if (isShow) {
            if (mPresenter.isSupportAISpeed()
                    && (mPresenter.isPlayCloudDataAISpeed() || mPresenter.isAISpeedCached())) {
                textView.setText("AI x");
            } else {
                if (multiple == 3) {
                    textView.setText("2 x");
                } else if (multiple == 7) {
                    textView.setText("4 x");
                } else {
                    textView.setText("1 x");
                }
            }
            updateMuteViewAlpha(multiple);
        }
    }

    /**
     * Stores the orientation in isPortrait before switching layouts, since later visibility checks
     * read it. The snapshot preview is hidden and the toolbar is shown without animation. The
     * status argument is not read here.
     */
    public void screenChange(CloudVideoPlayStatus.PlayStatus status, boolean screenStatus) {
        isPortrait = screenStatus;
        if (screenStatus) {
            portraitScreen(false);
        } else {
            landscapeScreen();
        }
        controlAovSignalViewVisible();
        controlMuteViewVisible();
        mCameraPhotoLayout.setVisibility(View.GONE);
        showToolBar(true, true, false);
        noCloudDataAssist.screenChange(screenStatus);
    }

    /**
     * Makes the operation bar visible and picks its download or delete layout.
     */
    public void showOperaMenu(boolean isDownloadMenu) {
        mCameraCloudVideoOpera.setVisibility(View.VISIBLE);
        if (isDownloadMenu) {
            mCameraCloudVideoOpera.showDownloadView();
        } else {
            mCameraCloudVideoOpera.showDeleteView();
        }
    }

    public void showVideoLoading(int loadingStatus, int id) {
        // Resolves the string resource id, then uses the text overload.
        showVideoLoading(loadingStatus, activity.getString(id));
    }

    public void showVideoLoading(int loadingStatus, String content) {
        // OSD views are hidden for every loading state before the new state is shown.
        controlOsdViewVisible(false);
        // 3: error state with retry button
        if (loadingStatus == 3) {
            mLoadingImageView.setErrorState(content, activity.getString(com.calverex.smart.ipc.camera.panel.ui.R.string.ipc_panel_monitor_retry));
            View childView = mLoadingImageView.getChildView(R.id.tv_error);
            RXClickUtils.clickView(childView, this);
        } else {
            mLoadingImageView.setState(loadingStatus, content);
            // Status 2 in portrait makes the OSD container visible again.
            if (loadingStatus == 2 && isPortrait) {
                mrlOsdContainer.setVisibility(View.VISIBLE);
            }
        }
        // The OSD container is raised above its siblings after every state change, so the loading
        // view does not cover it.
        mrlOsdContainer.bringToFront();

    }


    /**
     * Leaving selection hides the operation bar. The downloading and deleting flags both take the
     * selection value, so both are cleared when selection ends.
     */
    public void showTimeBarSelectView(boolean isSelectTime) {
        if (!isSelectTime) {
            mCameraCloudVideoOpera.setVisibility(View.GONE);
        }
        L.i(TAG, "showTimeBarSelectView, select=" + isSelectTime);
        cloudRightMenuAssist.setDownloading(isSelectTime);
        cloudRightMenuAssist.setDeleting(isSelectTime);
    }


    /**
     * Among the bottom toolbar buttons only snapshot changes here; the record button keeps its
     * state, unlike in allControllerBtnEnableState.
     */
    public void otherControllerBtnEnableState(boolean isEnable) {
        L.i(TAG, "otherControllerBtnEnableState, isEnable=" + isEnable);
        mBottomToolbar.setChildEnabled(isEnable, com.calverex.smart.ipc.camera.panel.ui.R.id.iv_cloud_snapshot);
        cloudRightMenuAssist.setEnableDownload(isEnable);
        cloudRightMenuAssist.setEnableDelete(isEnable);
        setMuteViewEnable(isEnable);
        setEnablePlaySpeed(isEnable);
        setQuickViewEnable(isEnable);
    }

    /**
     * Sets the enabled state of all controller buttons.
     *
     * @param isEnable whether the buttons are enabled
     */
    public void allControllerBtnEnableState(boolean isEnable) {
        allControllerBtnEnableState(isEnable, true);
    }


    /**
     * Mute and play speed follow isEnable alone. Snapshot, record, bird identity, download and
     * delete are enabled only when cloud functions are also visible.
     */
    public void allControllerBtnEnableState(boolean isEnable, boolean cloudFunctionVisible) {
        L.i(TAG, "allControllerBtnEnableState, isEnable=" + isEnable + ",hasPermission=" + cloudFunctionVisible);
        setMuteViewEnable(isEnable);
        setEnablePlaySpeed(isEnable);

        // Disabling also stops the recording timer refresh.
        if (!isEnable) {
            mTimer.stopRecordRefresh();
        }
        mBottomToolbar.setChildEnabled(isEnable && cloudFunctionVisible,
                com.calverex.smart.ipc.camera.panel.ui.R.id.iv_cloud_snapshot,
                com.calverex.smart.ipc.camera.panel.ui.R.id.iv_cloud_record);
        View view = findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.iv_cloud_bird_identity);
        setChildEnabled(isEnable && cloudFunctionVisible, view);
        cloudRightMenuAssist.setEnableDownload(isEnable && cloudFunctionVisible);
        cloudRightMenuAssist.setEnableDelete(isEnable && cloudFunctionVisible);
    }

    /**
     * Shows status 4 with the video-end text, then disables every control.
     */
    public void onPlayEnd() {
        showVideoLoading(4, com.calverex.smart.ipc.camera.panel.ui.R.string.ipc_video_end);
        allControllerBtnEnableState(false);
    }

    /**
     * The message depends on whether a video or a screenshot was saved; the preview's button is
     * bound so its clicks reach rxOnClick.
     */
    public void onSnapShotResult(boolean isVideo, String path) {
        String message;
        if (isVideo) {
            message = activity.getResources().getString(com.calverex.smart.ipc.camera.panel.ui.R.string.ipc_video_saved_tips_android);
        } else {
            message = activity.getResources().getString(com.calverex.smart.ipc.camera.panel.ui.R.string.ipc_screenshot_saved_tips_android);
        }
        mCameraPhotoLayout.loadImage(path, message);
        RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);
    }

    /**
     * Starting sets the record state, then starts and shows the timer. Stopping does the reverse
     * order, timer first and record state last. The content descriptions mark which state is
     * showing.
     */
    public void refreshRecordStatus(boolean isRecording) {
        if (isRecording) {
            mBottomToolbar.recordState(true);
            View recordIv = mBottomToolbar.getChildView(com.calverex.smart.ipc.camera.panel.ui.R.id.iv_cloud_record);
            recordIv.setContentDescription("thing_ipc_cloud_record_on");
            mTimer.startRecordRefresh(activity);
            mTimer.setVisibility(View.VISIBLE);
        } else {
            View recordIv = mBottomToolbar.getChildView(com.calverex.smart.ipc.camera.panel.ui.R.id.iv_cloud_record);
            recordIv.setContentDescription("thing_ipc_cloud_record_off");
            mTimer.stopRecordRefresh();
            mTimer.setVisibility(View.GONE);
            mBottomToolbar.recordState(false);
        }
    }

    /**
     * Resumes with the record button enabled.
     */
    public void videoPauseOrResume(boolean isPause) {
        videoPauseOrResume(isPause, true);
    }

    /**
     * Pausing disables mute, play speed and record. Resuming enables mute and speed, and enables
     * record only if hasPermission is true.
     */
    public void videoPauseOrResume(boolean isPause, boolean hasPermission) {
        if (isPause) {
            portraitQuickView.playStateChange(false);
            setMuteViewEnable(false);
            setEnablePlaySpeed(false);
            mBottomToolbar.setChildEnabled(false, com.calverex.smart.ipc.camera.panel.ui.R.id.iv_cloud_record);
        } else {
            portraitQuickView.playStateChange(true);
            setMuteViewEnable(true);
            setEnablePlaySpeed(true);
            mBottomToolbar.setChildEnabled(hasPermission, com.calverex.smart.ipc.camera.panel.ui.R.id.iv_cloud_record);
            // The mobile network tip appears on a resume only when the connection type reads
            // "gprs". The flag is set only when the tip is shown, so later resumes keep checking
            // until one happens on a mobile connection.
            if (!isShowNetTip) {
                String netType = NetworkUtil.getNetConnType(AppUtils.getContext());
                if ("gprs".equals(netType)) {
                    //show tip
                    mobileNetworkTipLayout.show();
                    isShowNetTip = true;
                }
            }
        }
    }

    public void showRightMenu(View clickAnchor,
                              boolean isShowBuyBtn,
                              CloudRightMenuAssist.MenuItemClick menuItemClick,
                              CloudRightMenuAssist.DownOrDeleteVideoStatusListener downOrDeleteVideoStatusListener) {
        // Every menu action is forwarded first. AI settings and order actions then stop; download
        // or delete also sets the matching flag on the menu helper, and other actions change
        // nothing more.
        cloudRightMenuAssist.showRightMenu(clickAnchor, isShowBuyBtn, clickAction -> {
            menuItemClick.onMenuItemClick(clickAction);
            if (clickAction == CloudRightMenuAssist.MenuItemClickAction.ACTION_RIGHT_MENU_ID_AI_SET ||
                    clickAction == CloudRightMenuAssist.MenuItemClickAction.ACTION_RIGHT_MENU_ID_ORDER) {
                return;
            }
            if (clickAction == CloudRightMenuAssist.MenuItemClickAction.ACTION_RIGHT_MENU_ID_DOWNLOAD) {
                cloudRightMenuAssist.setDownloading(true);
            } else if (clickAction == CloudRightMenuAssist.MenuItemClickAction.ACTION_RIGHT_MENU_ID_DELETE) {
                cloudRightMenuAssist.setDeleting(true);
            }
        }, downOrDeleteVideoStatusListener);
    }

    public boolean isDownloading() {
        return cloudRightMenuAssist.isDownloading();
    }

    public boolean isDeleting() {
        return cloudRightMenuAssist.isDeleting();
    }

    /**
     * The menu helper gets the config first. The AI tag shows when the config is null or marks an
     * AI device, and is hidden otherwise.
     */
    public void updateAITagData(AIDetectConfigBean aiDetectConfigBean) {
        cloudRightMenuAssist.updateAITagData(aiDetectConfigBean);
        if (Objects.isNull(aiDetectConfigBean)
                || aiDetectConfigBean.isAiDevice()) {
            mflAITag.setVisibility(View.VISIBLE);
        } else {
            mflAITag.setVisibility(View.GONE);
        }
    }

    public void showCloudServiceDataEmpty(int daySpan) {
        noCloudDataAssist.showCloudServiceDataEmpty(daySpan);
    }

    /**
     * Mode changes are ignored while the time bar has a selected time area. Otherwise the time bar
     * is updated before the base state.
     */
    @Override
    protected void setTimerBarUnitMode(ThingTimelineUnitMode mode) {
        if (mTimeBarView.isSelectTimeArea()) {
            return;
        }
        mTimeBarView.setUnitMode(mode);
        super.setTimerBarUnitMode(mode);
    }

    @Override
    public void controlAovSignalViewVisible() {
        if (mPresenter.getCloudCustomListener().isShowAOVLogo()) {
            super.controlAovSignalViewVisible();
        } else {
            setChildVisiable(false, this.mIvAovSignal);
        }
    }

    /**
     * Banner data goes to the no-data helper, which also decides below whether the screen may
     * rotate.
     */
    public void onBannerInfo(CameraCloudBannerBean cameraCloudBannerBean) {
        noCloudDataAssist.banner(cameraCloudBannerBean);
    }

    public boolean isCanScreenRotation() {
        return noCloudDataAssist.isCanScreenRotation();
    }
}
