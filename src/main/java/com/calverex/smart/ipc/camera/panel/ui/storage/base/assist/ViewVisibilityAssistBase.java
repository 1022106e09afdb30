/*
 * Abstract base for the recording playback page that looks up its views inside one container view,
 * turns clicks from the bottom controller, calendar row, top bar back button and quick-play
 * overlay into ViewClickAction values for a single ViewClickListener, and keeps button visibility
 * and enabled state in step with flags such as AOV record type and pickup support. It also shows
 * and hides the toolbars with a five second auto-hide posted through HandlerUtil, and resizes the
 * video container and time bar for portrait, portrait full screen and landscape. The constructor
 * only stores references, so findView must run before most other methods, and initPlayAndQuickView
 * before the quick-view methods. Subclasses supply onShowToolBar, isSupportFullScreen and
 * isSupportPortraitFullScreen, and share the isPortrait, isVFullScreen and mIsAovRecordType flags
 * with this class.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base.assist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.panelimpl.util.HandlerUtil;
import com.calverex.smart.camera.uiview.timerrulerview.ThingTimelineUnitMode;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.playback.VideoAnimationHelper;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.adapter.TimeScaleAdapter;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.CameraStorageTopToolBar;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.CameraStorageVideoController;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.QuickPlayView2;
import com.calverex.stencil.utils.Api35E2EUtil;

/**
 * 用于控制目录播放页不同横竖屏的UI视图
 */
public abstract class ViewVisibilityAssistBase implements RXClickUtils.IRxCallback {

    /**
     * 回放页面click事件
     */
    public interface ViewClickListener {
        /**
         * Single entry point for every action this class derives from a click; the receiver
         * decides what each action does.
         */
        void onViewClick(ViewClickAction viewClickAction);
    }

    /**
     * 回放页面view点击事件
     */
    public enum ViewClickAction {
        /**
         * Within this class fourteen of these values are sent: six from the bottom controller,
         * three from the quick-play view and five from rxOnClick.
         */
        ACTION_FULL_SCREEN,             // 全屏
        ACTION_PORTRAIT_FULL_SCREEN,    // 竖屏全屏
        ACTION_PORTRAIT_SCREEN,         // 返回竖屏
        ACTION_SNAPSHOT,                // 截图
        ACTION_RECORD,                  // 录屏
        ACTION_DELETE,                  // 进入删除模式
        ACTION_DOWNLOAD,                // 进入下载模式
        ACTION_DELETE_ALL_DAY,          // 删除所有天
        ACTION_DELETE_SELECT,           // 删除选择
        ACTION_CANCEL_SELECT,           // 取消选择
        ACTION_DOWNLOAD_CHECK,          // 下载查看
        ACTION_MUTE,                    // 静音
        ACTION_SPEED_PLAY,              // 倍速
        ACTION_PLAY_OR_PAUSE,           // 播放和暂停
        ACTION_RETRY_LOAD,              // 重试加载
        ACTION_GO_LOCAL_PHOTO,          // 跳转本地相册
        ACTION_CALENDAR,                // 日历
        ACTION_AI_EVENT,                // AI事件
        ACTION_WARING,                  // 告警卡片
        ACTION_CLOUD_ENTRANCE,          // 云存储入口
        ACTION_TEST_GET_CLOUD_URLS,     // 测试拉取云存url
        ACTION_AI_DETECT_CONFIG,        // AI 智能分析配置
        ACTION_MOTION_CONFIG,           // 移动侦测配置
        ACTION_PLAY_SPEED_1X,           // 切换到非倍速
        ACTION_PLAY_SPEED_2X,           // 切换到2倍速
        ACTION_PLAY_SPEED_4X,           // 切换到4倍速
        ACTION_PLAY_SPEED_AI_X,               // 切换到智能倍速
        ACTION_CHANGE_DAY_PRE,          // 切换到上一天
        ACTION_CHANGE_DAY_NEXT,         // 切换到下一天
        ACTION_RECORD_EMPTY_GUIDE_USER, // 未连接云存，未连接SD卡，引导设置云存
        ACTION_RECORD_BUY_CLOUD,        // 未连接云存，已连接SD卡，引导购买云存
        ACTION_PLAY_FAST_FORWARD,       // 快进
        ACTION_PLAY_FAST_BACKWARD       // 快退
    }

    /**
     * Heights in dp, converted with DensityUtil.dip2px before use; TitleBarHeightDp is subtracted
     * as the status bar height in requestVideoLayout, and TimerLanceHeightDp is the landscape time
     * bar height.
     */
    protected final static int TitleBarHeightDp = 44;
    protected final static int TimerLanceHeightDp = 64;
    /**
     * These three together reserve 54 + 70 + 40 = 164 dp below the video in portrait full screen.
     */
    private final static int TimerPortraitHeightDp = 70;
    private final static int ControlHeightDp = 40;
    private final static int TimeDayHeightDp = 54;

    protected CameraStorageTopToolBar mTopToolBar;
    protected CameraStorageVideoController mBottomToolbar;
    protected ImageView mIvAovSignal;
    /**
     * Previous-day and next-day arrows of the calendar row; their clicks reach rxOnClick through
     * RXClickUtils.
     */
    private View mibStorageSwitchCalendarLeft,mibStorageSwitchCalendarRight;
    private TextView mtvStorageCalendar;
    protected ImageView mMuteView;
    protected FrameLayout mflAITag;
    protected RelativeLayout mrlTimeBarContainer;
    /**
     * Created in findView, so it is null before that; onDestroy checks for null for this reason.
     */
    private TimeScaleAssist mTimeScaleAssist;
    protected RelativeLayout mrlCalendarContainer;
    protected RelativeLayout mrlVideoContainer;
    protected RelativeLayout mrlOsdContainer;
    private TextView mCameraVideoOsd;

    protected TextView mTvCameraSpeed;

    protected final Activity activity;
    private final View mContainerView;
    protected final ViewClickListener viewClickListener;
    protected final IStorageListener mStorageListener;
    /**
     * Rewritten by the constructor; for a basetag of "Cloud" it becomes
     * "[STORAGE]CloudViewVisibilityAssistBase".
     */
    private String BASETAG = "ViewVisibilityAssistBase";
    /**
     * Key of the pending auto-hide runnable; each showToolBar call cancels it first, so at most
     * one hide is pending.
     */
    private final static int MSG_HIDE_TOOLBAR = 100;
    protected HandlerUtil handlerUtil = new HandlerUtil();
    /**
     * Read by showToolBar and playAni to choose portrait or landscape behaviour; this class only
     * reads it.
     */
    protected boolean isPortrait = true;                    // 是否竖屏
    protected boolean mIsAovRecordType = false;             //是否支持AOV，无感云存模式
    /**
     * The mute button is shown only when this is true and mIsAovRecordType is false.
     */
    private boolean mIsSupportPickup = false;               //是否显示静音按钮
    protected boolean isVFullScreen = false;                // 是否竖屏全屏
    protected QuickPlayView2 portraitQuickView;
    private VideoAnimationHelper videoAnimationHelper = new VideoAnimationHelper();
    private ThingCameraView mVideoView;
    /**
     * Set while a playAni animation runs; playAni starts no new animation until it is cleared.
     */
    private boolean isAnimation = false;

    /**
     * Only stores references and builds the log tag; no view is looked up here, so findView must
     * be called before the view-based methods.
     */
    public ViewVisibilityAssistBase(Activity activity,
                                    View container,
                                    IStorageListener listener,
                                    ViewClickListener viewClickListener,
                                    String basetag) {
        this.activity = activity;
        this.mContainerView = container;
        this.mStorageListener = listener;
        this.viewClickListener = viewClickListener;
        BASETAG = "[STORAGE]" + basetag + BASETAG;
    }

    /**
     * RXClickUtils routes these four views to rxOnClick on this object.
     */
    private void initCalendarView() {
        mrlCalendarContainer = findViewById(R.id.rl_calendar_container);
        mflAITag = findViewById(R.id.fl_ai_tag);
        mibStorageSwitchCalendarLeft = findViewById(R.id.ib_storage_switch_calendar_left);
        mibStorageSwitchCalendarRight = findViewById(R.id.ib_storage_switch_calendar_right);
        mtvStorageCalendar = findViewById(R.id.tv_storage_calendar);
        RXClickUtils.clickView(mflAITag, this);
        RXClickUtils.clickView(mibStorageSwitchCalendarLeft, this);
        RXClickUtils.clickView(mibStorageSwitchCalendarRight, this);
        RXClickUtils.clickView(mtvStorageCalendar, this);
    }

    /**
     * The back view lives inside the top tool bar, so it is fetched through getChildView; its
     * click becomes ACTION_PORTRAIT_SCREEN.
     */
    private void initTopToolBar() {
        mTopToolBar = findViewById(R.id.camera_full_screen_tool_bar);
        View back = mTopToolBar.getChildView(R.id.tv_camera_storage_toolbar_back);
        RXClickUtils.clickView(back, this);
    }

    /**
     * The AOV signal view is assigned before controlAovSignalViewVisible runs, because that call
     * dereferences it; mStorageListener must be non-null for getDevId.
     */
    protected void findView() {
        mIvAovSignal = findViewById(R.id.iv_camera_storage_aov_signal);
        controlAovSignalViewVisible();

        mCameraVideoOsd = findViewById(R.id.tv_camera_storage_osd);
        mrlOsdContainer = findViewById(R.id.rl_osd_container);

        mBottomToolbar = findViewById(R.id.camera_cloud_controller);
        // An empty listener makes the controller clickable, so taps on its background are consumed
        // instead of reaching views underneath.
        mBottomToolbar.setOnClickListener(v -> {
        });
        // Maps each known child id to one action and returns; ids not listed here are ignored.
        mBottomToolbar.setOnChildClickListener(v -> {
            int id = v.getId();
            if (id == R.id.iv_cloud_full_screen) {
                viewClickListener.onViewClick(ViewClickAction.ACTION_FULL_SCREEN);
                return;
            }
            if (id == R.id.iv_cloud_snapshot) {
                viewClickListener.onViewClick(ViewClickAction.ACTION_SNAPSHOT);
                return;
            }
            if (id == R.id.iv_cloud_record) {
                viewClickListener.onViewClick(ViewClickAction.ACTION_RECORD);
                return;
            }
            if (R.id.tv_cloud_speed_play == id) {
                viewClickListener.onViewClick(ViewClickAction.ACTION_SPEED_PLAY);
                return;
            }
            if (R.id.iv_camera_cloud_mute == id) {
                viewClickListener.onViewClick(ViewClickAction.ACTION_MUTE);
                return;
            }
            if (R.id.iv_cloud_portrait_full_screen == id) {
                viewClickListener.onViewClick(ViewClickAction.ACTION_PORTRAIT_FULL_SCREEN);
                return;
            }
        });

        // Fixed, locale-independent content descriptions for the snapshot and record buttons.
        mBottomToolbar.getChildView(R.id.iv_cloud_snapshot).setContentDescription("thing_ipc_cloud_snap");
        mBottomToolbar.getChildView(R.id.iv_cloud_record).setContentDescription("thing_ipc_cloud_record");

        mTvCameraSpeed = mBottomToolbar.findViewById(R.id.tv_cloud_speed_play);
        mMuteView = mBottomToolbar.findViewById(R.id.iv_camera_cloud_mute);
        mrlTimeBarContainer = findViewById(R.id.ll_time_piece);
        // Item clicks in the time scale list come back through setTimerBarUnitMode, which hands
        // the chosen unit mode back to the same assist.
        mTimeScaleAssist = new TimeScaleAssist(activity, mContainerView, mStorageListener.getDevId(), BASETAG, new TimeScaleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ThingTimelineUnitMode thingTimelineUnitMode) {
                setTimerBarUnitMode(thingTimelineUnitMode);
            }
        });
        initCalendarView();
        initTopToolBar();
        // The video view is only re-laid out in the landscape branch of requestVideoLayout.
        mVideoView = findViewById(R.id.camera_playback_video_view);
        mrlVideoContainer = findViewById(R.id.rl_video_container);
    }

    /**
     * Separate from findView; until it runs portraitQuickView is null, so updatePlayBtnStatus and
     * setQuickViewEnable depend on it.
     */
    protected void initPlayAndQuickView(boolean supportQuick) {
        portraitQuickView = findViewById(R.id.portrait_quick_view);
        portraitQuickView.setSupportQuick(supportQuick);
        QuickPlayView2.ClickListener quickClickListener = new QuickPlayView2.ClickListener() {
            @Override
            public void onQuickLeftClick() {
                viewClickListener.onViewClick(ViewClickAction.ACTION_PLAY_FAST_BACKWARD);
            }

            @Override
            public void onQuickRightClick() {
                viewClickListener.onViewClick(ViewClickAction.ACTION_PLAY_FAST_FORWARD);
            }

            @Override
            public void onQuickCenterClick() {
                viewClickListener.onViewClick(ViewClickAction.ACTION_PLAY_OR_PAUSE);
            }
        };
        // Left, right and centre taps become fast backward, fast forward and play or pause.
        portraitQuickView.setListener(quickClickListener);
    }

    /**
     * Needs mBottomToolbar from findView; each button appears only if the subclass reports support
     * for it.
     */
    protected void initBottomBar() {
        controlFullScreenVisible(true);
        controlPortraitFullScreenVisible(true);
    }

    @Override
    public void rxOnClick(View v) {
        if (R.id.fl_ai_tag == v.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_AI_EVENT);
            return;
        }
        if (R.id.tv_storage_calendar == v.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_CALENDAR);
            return;
        }
        if (R.id.ib_storage_switch_calendar_left == v.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_CHANGE_DAY_PRE);
            return;
        }
        if (R.id.ib_storage_switch_calendar_right == v.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_CHANGE_DAY_NEXT);
            return;
        }
        if (R.id.tv_camera_storage_toolbar_back == v.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_PORTRAIT_SCREEN);
            return;
        }
    }

    /**
     * Requires initPlayAndQuickView to have run first.
     */
    public void updatePlayBtnStatus(boolean playing) {
        portraitQuickView.playStateChange(playing);
    }

    public void setQuickViewEnable(boolean enable) {
        portraitQuickView.enable(enable);
    }

    /**
     * Both buttons are recomputed because mute visibility depends on the AOV flag as well as on
     * pickup support.
     */
    public void setRecordType(boolean isAovRecordType) {
        this.mIsAovRecordType = isAovRecordType;
        controlAovSignalViewVisible();
        controlMuteViewVisible();
    }

    public void controlAovSignalViewVisible() {
        mIvAovSignal.setVisibility(mIsAovRecordType ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike showVideoOsd, this does not check for null, so it needs findView to have run.
     */
    public void controlOsdViewVisible(boolean visible) {
        mCameraVideoOsd.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 目录播放页显示视频osd
     *
     * @param osdStr 需要显示的osd字符
     */
    public void showVideoOsd(String osdStr) {
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.VISIBLE);
            mCameraVideoOsd.setText(osdStr);
        }
    }

    /**
     * 设置视频osd显示位置
     */
    public void setOSDPosition(boolean isTopCenter) {
        if (isTopCenter) {
            mrlOsdContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCameraVideoOsd.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            mCameraVideoOsd.setLayoutParams(params);
        }
    }

    public void setSupportPickup(boolean isSupportPickup) {
        this.mIsSupportPickup = isSupportPickup;
        controlMuteViewVisible();
    }

    /**
     * Example: pickup supported and not AOV gives VISIBLE; with AOV set the button is GONE
     * whatever the pickup flag is.
     */
    public void controlMuteViewVisible() {
        mMuteView.setVisibility((mIsSupportPickup && !mIsAovRecordType) ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置mute按钮是否显示
     */
    public void setCloudMuteViewVisible(boolean visible) {
        mMuteView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置mute按钮是否可点击及其alpha值
     */
    public void setMuteViewEnable(boolean enable) {
        if (mMuteView != null) {
            L.i("ViewVisibilityAssistBase", "setMuteViewEnable enable=" + enable);
            mMuteView.setEnabled(enable);
            mMuteView.setAlpha(enable ? 1f : 0.5f);
        }
    }

    /**
     * 设置声音状态view
     *
     * @param isMute isMute true:mute图标，静音状态，false:非静音
     */
    public void setMuteView(boolean isMute) {
        // Each icon is resolved from a theme attribute, so the drawable follows the activity's
        // current theme.
        if (!isMute) {
            mMuteView.setImageResource(ThemeUtils.getTypedValueByAttribute(activity, com.calverex.smart.ipc.camera.ui.R.attr.camera_storage_speaker_icon).resourceId);
        } else {
            mMuteView.setImageResource(ThemeUtils.getTypedValueByAttribute(activity, com.calverex.smart.ipc.camera.ui.R.attr.camera_storage_speaker_mute_icon).resourceId);
        }
    }

    /**
     * 设置倍速按钮是否可用
     */
    public void setEnablePlaySpeed(boolean enable) {
        setChildEnabled(enable, mTvCameraSpeed);
    }

    /**
     * The left arrow and the calendar text follow enable, with dimming; the right arrow is only
     * enabled or disabled, never dimmed. Example: enable true and isLatest true leaves the left
     * arrow and the text active and the right arrow disabled.
     */
    public void setEnableSwitchDays(boolean enable, boolean isLatest) {
        setChildEnabled(enable, mibStorageSwitchCalendarLeft, mtvStorageCalendar);
        if (isLatest) {
            mibStorageSwitchCalendarRight.setEnabled(false);
        } else {
            mibStorageSwitchCalendarRight.setEnabled(enable);
        }
    }

    /**
     * This and the following time scale methods delegate to mTimeScaleAssist and need findView
     * first.
     */
    public void setEnableTimerScale(boolean enable) {
        mTimeScaleAssist.setEnableTimerScale(enable);
    }

    protected void setTimerBarUnitMode(ThingTimelineUnitMode unitMode) {
        mTimeScaleAssist.setTimerBarUnitMode(unitMode);
    }

    public void setAITagEnable(boolean enable) {
        setChildEnabled(enable, mflAITag);
    }

    /**
     * Empty hook for subclasses.
     */
    public void onResume() {

    }

    /**
     * Releases the handler helper and the time scale assist; the null checks let it run even if
     * findView never ran.
     */
    public void onDestroy() {
        if (handlerUtil != null) {
            handlerUtil.onDestroy();
        }

        if (mTimeScaleAssist != null) {
            mTimeScaleAssist.onDestroy();
        }
    }

    /**
     * Enables or disables each given view and sets alpha 1 or 0.5; null entries are skipped.
     */
    public void setChildEnabled(boolean enable, View... children) {
        for (View view : children) {
            if (view != null) {
                view.setEnabled(enable);
                view.setAlpha(enable ? 1f : 0.5f);
            }
        }
    }

    public void setTimeScaleItemClickable(boolean clickable) {
        mTimeScaleAssist.setAdapterClickable(clickable);
    }

    /**
     * Applies VISIBLE or GONE to every non-null view given.
     */
    public void setChildVisiable(boolean visible, View... children) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (View view : children) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * The bottom toolbar's visibility is what showToolBar and landscapeScreen treat as whether the
     * toolbars are shown.
     */
    public boolean isBottomToolbarVisible() {
        return mBottomToolbar.getVisibility() == View.VISIBLE;
    }

    /**
     * Same as the three-argument form with forceTop false.
     */
    public void showToolBar(boolean display, boolean launchAutoHide) {
        showToolBar(display, launchAutoHide, false);
    }

    public void showToolBar(boolean display, boolean launchAutoHide, boolean forceTop) {
        L.i(BASETAG, "showToolBar,request show="
                + display
                + ",autoHide="
                + launchAutoHide
                + ",current show="
                + isBottomToolbarVisible()
                + ",isPortrait="
                + isPortrait);
        // Cancelling first means each call restarts, or drops, the auto-hide timer.
        handlerUtil.cancelAction(MSG_HIDE_TOOLBAR);
        if (display) {
            // When the controller is already visible, only the top bar is adjusted and the timer
            // restarted; onShowToolBar is not called again.
            final boolean isToolBarShow = isBottomToolbarVisible();
            if (isToolBarShow) {
                if (isPortrait) {
                    mTopToolBar.setVisibility(View.GONE);
                } else {
                    mTopToolBar.setVisibility(View.VISIBLE);
                }
                if (launchAutoHide) {
                    // Auto-hide after 5000 ms calls the two-argument form, so forceTop is false
                    // and both bars are hidden.
                    handlerUtil.postAction(MSG_HIDE_TOOLBAR, new Runnable() {
                        @Override
                        public void run() {
                            showToolBar(false, true);
                        }
                    }, 5000);
                }
            } else {
                if (isPortrait) {
                    mrlTimeBarContainer.setVisibility(View.VISIBLE);
                } else {
                    mrlTimeBarContainer.setVisibility(View.VISIBLE);
                }
                if (isPortrait) {
                    mTopToolBar.setVisibility(View.GONE);
                } else {
                    // In landscape the top bar slides in; playAni applies VISIBLE when the
                    // animation ends.
                    playAni(mTopToolBar, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_down_in, View.VISIBLE);
                }
                mBottomToolbar.setVisibility(View.VISIBLE);
                onShowToolBar(true);
                if (launchAutoHide) {
                    handlerUtil.postAction(MSG_HIDE_TOOLBAR, new Runnable() {
                        @Override
                        public void run() {
                            showToolBar(false, true);
                        }
                    }, 5000);
                }
            }
        } else { // 隐藏顶部和控制区域
            // Hide path: in portrait the top bar is always gone; in landscape forceTop keeps it
            // visible, otherwise it slides out.
            if (isPortrait) {
                mTopToolBar.setVisibility(View.GONE);
            } else if (forceTop) {
                mTopToolBar.setVisibility(View.VISIBLE);
            } else {
                playAni(mTopToolBar, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_up_out, View.GONE);
            }
            // With forceTop the bottom controller stays as it is and onShowToolBar is skipped;
            // otherwise the time bar stays in portrait and is removed in landscape.
            if (!forceTop) {
                mBottomToolbar.setVisibility(View.GONE);
                if (isPortrait) {
                    mrlTimeBarContainer.setVisibility(View.VISIBLE);
                } else {
                    mrlTimeBarContainer.setVisibility(View.GONE);
                }
                onShowToolBar(false);
            }
        }
    }

    /**
     * Called only when this class actually shows or hides the bottom controller.
     */
    protected abstract void onShowToolBar(boolean show);

    protected abstract boolean isSupportPortraitFullScreen();

    /**
     * The portrait full screen button can appear only if the subclass supports that mode;
     * otherwise it is always GONE.
     */
    private void controlPortraitFullScreenVisible(boolean toolBoxShow) {
        if (isSupportPortraitFullScreen()) {
            mBottomToolbar.getChildView(R.id.iv_cloud_portrait_full_screen).setVisibility(toolBoxShow ? View.VISIBLE : View.GONE);
        } else {
            mBottomToolbar.getChildView(R.id.iv_cloud_portrait_full_screen).setVisibility(View.GONE);
        }
    }

    public boolean isVFullScreen() {
        return isVFullScreen;
    }

    /**
     * Set this before requestVideoLayout, which reads isVFullScreen to choose the video height and
     * the time bar layout.
     */
    public void setVerticalFullScreen(boolean fullScreen) {
        isVFullScreen = fullScreen;
        mBottomToolbar.setVerticalFullScreenState(isVFullScreen);
    }

    public boolean isAnimationRunning() {
        return videoAnimationHelper.isAnimationRunning();
    }

    /**
     * Takes base layout params from the storage listener, overrides the height only in portrait
     * full screen, and applies them either at once or through a 150 ms height animation; the time
     * bar and controller are then re-laid out by resetTimerBarView.
     */
    public void requestVideoLayout(final boolean isVertical, boolean isSwitchFullScreen) {
        if (mrlVideoContainer == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = mStorageListener.onGetLayoutParamsForVideoView(isVertical);
        if (isVertical) {
            if (isVFullScreen) {
                // Space under the video: 164 dp in total, for example about 492 px at density 3.
                int defaultHeight = DensityUtil.dip2px(TimeDayHeightDp) + DensityUtil.dip2px(TimerPortraitHeightDp) + DensityUtil.dip2px(ControlHeightDp);
                // 计算视频播放区域高度
                int screenHeight = mStorageListener.onGetScreenHeight();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                int realHeight = displayMetrics.heightPixels;
                int statusBarHeight = DensityUtil.dip2px(TitleBarHeightDp);
                int paddingTop = containerPaddingTop();//全面屏统一padding去适配
                int navigationBarHeight = 0;
                // A navigation bar height is subtracted only when the real display is taller than
                // the height the listener reports.
                if (realHeight > screenHeight) {
                    navigationBarHeight = com.calverex.smart.camera.utils.chaos.DensityUtil.getNavigationBarHeight(activity);
                }
                // Example at density 3: realHeight 2400, status bar allowance 132, paddingTop 72,
                // defaultHeight 492, no navigation bar, 6 for the 2 dp alignment gives 2400 - 132
                // - 72 - 492 - 6 = 1698 px.
                int videoHeight = realHeight - statusBarHeight - paddingTop
                        - defaultHeight
                        - navigationBarHeight
                        - DensityUtil.dip2px(2); // 高度对齐
                L.i(BASETAG, "requestVideoLayout, defaultHeight=" + defaultHeight + ", videoHeight=" + videoHeight
                        + ", screenHeight=" + screenHeight + ", realHeight=" + realHeight + ", statusBarHeight=" + paddingTop
                        + ", navigationBarHeight=" + navigationBarHeight);

                layoutParams.height = videoHeight;
            }

            // The animation runs from the container's current height to the new height over 150
            // ms.
            if (isSwitchFullScreen) {
                int oldHeight = mrlVideoContainer.getLayoutParams().height;
                videoAnimationHelper.startVideoAnimation(mrlVideoContainer, layoutParams, oldHeight, layoutParams.height, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // When leaving full screen the time bar is reset as the video starts to
                        // grow, and when entering full screen only after the video has shrunk.
                        if (!isVFullScreen) {
                            resetTimerBarView(isVertical);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // 竖屏全屏动画结束后再重置底部时间轴
                        if (isVFullScreen) {
                            resetTimerBarView(isVertical);
                        }
                    }
                }, 150);
            } else {
                mrlVideoContainer.setLayoutParams(layoutParams);
                resetTimerBarView(isVertical);
            }
        } else {
            // Landscape is applied at once, and the video view is asked to lay out again for its
            // new container size.
            mrlVideoContainer.setLayoutParams(layoutParams);
            mVideoView.requestLayout();
            resetTimerBarView(isVertical);
        }
    }

    /**
     * The bottom controller is always rebuilt at 48 dp high; in portrait it is aligned to the
     * video's bottom edge, in landscape it sits above the time bar.
     */
    private void resetTimerBarView(boolean isPortrait) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(48));
        int paddingBottom = containerPaddingBottom();
        if (isPortrait) {
            ViewGroup viewGroup = (ViewGroup) mrlTimeBarContainer.getParent();
            ViewGroup relativeLayout = null;
            // The time bar itself is repositioned if its params are RelativeLayout params,
            // otherwise its parent is; if neither is, only the controller is moved.
            if (mrlTimeBarContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                relativeLayout = mrlTimeBarContainer;
            } else if (viewGroup.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                relativeLayout = viewGroup;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Both portrait cases place the time bar below the calendar row with wrapped height;
            // only full screen also pins it to the parent's bottom.
            if (isVFullScreen) {// 竖屏全屏
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.BELOW, R.id.rl_calendar_container);
            } else {
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                // A value of 0 removes the bottom rule that full screen may have set earlier.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                params.addRule(RelativeLayout.BELOW, R.id.rl_calendar_container);
            }
            if (relativeLayout != null) {
                // In edge-to-edge mode the bottom margin keeps the time bar above the navigation
                // bar; otherwise it is 0.
                params.bottomMargin = paddingBottom;
                relativeLayout.setLayoutParams(params);
            }
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rl_video_container);
        } else {
            ViewGroup viewGroup = (ViewGroup) mrlTimeBarContainer.getParent();
            ViewGroup relativeLayout = null;
            if (mrlTimeBarContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                relativeLayout = mrlTimeBarContainer;
            } else if (viewGroup.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                relativeLayout = viewGroup;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (relativeLayout != null) {
                // In landscape the time bar is pinned to the bottom at 64 dp, the below-calendar
                // rule is cleared, and the margin reset to 0.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.BELOW, 0);
                params.height = DensityUtil.dip2px(TimerLanceHeightDp);
                params.bottomMargin = 0;
                relativeLayout.setLayoutParams(params);
            }
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_time_piece);
        }
        mBottomToolbar.setLayoutParams(layoutParams);
    }

    /**
     * Returns 0 unless edge-to-edge is forced, in which case it returns the navigation bar height.
     */
    private int containerPaddingBottom() {
        if (!Api35E2EUtil.forceEdge2Edge(MicroContext.getApplication())) {
            return 0;
        }
        return com.calverex.smart.camera.utils.chaos.DensityUtil.getNavigationBarHeight(activity);
    }

    /**
     * The status bar height is always subtracted as top padding in the full screen height
     * calculation.
     */
    private int containerPaddingTop() {
        return com.calverex.smart.camera.utils.chaos.DensityUtil.getStatusBarHeight(activity);
    }

    protected abstract boolean isSupportFullScreen();

    /**
     * The full screen button can appear only if the subclass supports full screen; otherwise it is
     * always GONE.
     */
    private void controlFullScreenVisible(boolean toolBoxShow) {
        if (isSupportFullScreen()) {
            mBottomToolbar.getChildView(R.id.iv_cloud_full_screen).setVisibility(toolBoxShow ? View.VISIBLE : View.GONE);
        } else {
            mBottomToolbar.getChildView(R.id.iv_cloud_full_screen).setVisibility(View.GONE);
        }
    }

    /**
     * The layout is requested first; the visibility changes run only once findView has set the
     * controller and the time bar.
     */
    public void portraitScreen( boolean isSwitchFullScreen) {
        requestVideoLayout(true, isSwitchFullScreen);
        if (mBottomToolbar != null && mrlTimeBarContainer != null) {
            mrlTimeBarContainer.setVisibility(View.VISIBLE);
            mTopToolBar.setVisibility(View.GONE);
            mrlCalendarContainer.setVisibility(View.VISIBLE);
            controlFullScreenVisible(true);
            controlPortraitFullScreenVisible(true);
        }
    }

    /**
     * The time bar stays visible in landscape only while the toolbars are shown; the calendar row
     * and both full screen buttons are hidden.
     */
    protected void landscapeScreen() {
        requestVideoLayout(false, false);
        if (mBottomToolbar != null && mrlTimeBarContainer != null) {
            mrlCalendarContainer.setVisibility(View.GONE);
            controlFullScreenVisible(false);
            controlPortraitFullScreenVisible(false);
            if (!isBottomToolbarVisible()) {
                mrlTimeBarContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the animation and applies the final visibility when it ends; if another playAni
     * animation is running, or the view is null, nothing starts and the visibility is not changed.
     */
    protected void playAni(final View view, int anim, final int visibility) {
        Animation animation = AnimationUtils.loadAnimation(activity, anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isPortrait) {
                    // In portrait the time bar is forced visible and the top tool bar forced gone,
                    // whatever visibility was requested.
                    if (view.getId() == R.id.camera_time_bar) {
                        view.setVisibility(View.VISIBLE);
                    } else if (view.getId() == R.id.camera_full_screen_tool_bar) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(visibility);
                    }
                } else {
                    view.setVisibility(visibility);
                }
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Only one animation runs at a time, because isAnimation is set on start and cleared on
        // end.
        if (!isAnimation && view != null) {
            view.startAnimation(animation);
        }
    }

    /**
     * Looks up ids only inside the container; the generic return is an unchecked cast, so a wrong
     * target type fails with ClassCastException where the result is assigned.
     */
    protected <T extends View> T findViewById(int id) {
        return mContainerView.findViewById(id);
    }
}
