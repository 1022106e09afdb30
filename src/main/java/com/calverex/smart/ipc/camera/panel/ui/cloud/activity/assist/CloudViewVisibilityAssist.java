/*
 * Controls what the cloud-storage playback screen shows. It looks up the activity's views once and
 * switches them between a portrait set and a landscape set. It dims or enables controls as
 * playback, recording and selection change, and turns taps into ViewClickAction values sent to the
 * listener given at construction. The activity owns the views; this class reads them through its
 * private findViewById and keeps a few flags of its own, mainly isPortrait and mRecordType, which
 * the visibility rules check. Call screenChange on each orientation change so isPortrait is
 * current before the other methods read it. Taps arrive in rxOnClick through RXClickUtils, or
 * through the video controller's own child listener.
 */
package com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.camera.uiview.view.CameraCloudStorageVideoController;
import com.calverex.smart.camera.uiview.view.CameraCloudVideoOpera;
import com.calverex.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.calverex.smart.camera.uiview.view.CameraFullToolBar;
import com.calverex.smart.camera.uiview.view.ChronometerLayout;
import com.calverex.smart.camera.uiview.view.FlickerImageView;
import com.calverex.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.CameraCloudActivity;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;

/**
 * Implements the RXClickUtils callback, so one rxOnClick method handles every view that findView
 * and the later methods register with clickView.
 */
public class CloudViewVisibilityAssist implements RXClickUtils.IRxCallback {
    /**
     * Pickup support flag, set through setSupportPickup. In portrait the small mute icon is shown
     * only when it is true; the landscape rule does not read it.
     */
    private boolean mIsSupportPickup;
    /**
     * Starts true and is overwritten by screenChange. The visibility rules,
     * startSnapshotAnimation, showPlayBtn, showVideoLoading and onSnapShotResult all branch on it.
     */
    private boolean isPortrait = true;
    /**
     * True between an animation's start and end callbacks in playAni. While it is true, playAni
     * starts no new animation.
     */
    private boolean isAnimation;
    /**
     * Limits the mobile network tip to one showing per instance: the first resume on a "gprs"
     * connection shows it, and later resumes skip the check.
     */
    private boolean isShowNetTip;
    /**
     * Record type stored by onRecordType. The mute, signal and toolbar rules treat the value 1 as
     * aov and any other value as not aov.
     */
    private int mRecordType = 0;
    private TextView mTitleView;

    private CameraCloudStorageVideoController mCameraVideoController;
    private ImageView calendarIv;
    private ImageView mPlayBtn;
    private TextView mCloudSpeedPlayTxt;
    private TextView mCameraFullScreenSpeedPlay;
    private ImageView mCloudMuteView;
    private ImageView mCloudAovSignal;
    private Button emptyBtn;
    private TextView cloudOverWarning;
    private TextView emptyTxt;
    private LinearLayout emptyContentLl;
    private View iv_cloud_full_screen_1;
    private CameraCloudVideoOpera mCameraCloudVideoOpera;
    private CameraFullScreenOperateLayout mCameraFullScreenOperateLayout;
    private CloudTimebarView mTimerBarView;
    private RelativeLayout mVideoLayout;
    private LoadingImageView mLoadingImageView;
    private View action_bar_layout;
    private RelativeLayout cameraVideoOperaRl;
    private ChronometerLayout mTimer;
    private PhotoLayout mCameraPhotoLayout;
    private FlickerImageView mIvCameraPhoto;
    private CameraCloudActivity activity;
    private DecryptImageView playPreviewImg;
    private TextView playCurrentTimeTxt;
    private CameraFullToolBar cameraFullToolBar;
    private ImageView mFullPlayBtn;
    private View mFullAovSignalView;
    private View mCloudEntrance;
    private MobileNetworkTipLayout mobileNetworkTipLayout;
    private View timePieceView;


    /**
     * Receives every ViewClickAction produced here. It is assigned once in the constructor.
     */
    private ViewClickListener viewClickListener;

    /**
     * Looks up all views right away, so it must run after the activity has its content view.
     * Otherwise the lookups return null and the first dereference in findView fails.
     */
    public CloudViewVisibilityAssist(CameraCloudActivity mCameraCloudActivity, ViewClickListener viewClickListener) {
        activity = mCameraCloudActivity;
        this.viewClickListener = viewClickListener;
        findView();
    }

    /**
     * Resolves every view by id, themes the full-screen talk button, hides two full-screen toolbar
     * items and wires up all click routing. Ids owned by the camera ui library come from that
     * module's R class, the rest from this module's R.
     */
    private void findView() {
        timePieceView = findViewById(R.id.ll_time_piece);
        iv_cloud_full_screen_1 = findViewById(R.id.iv_cloud_full_screen_1);
        action_bar_layout = findViewById(R.id.action_bar_layout);
        mTimerBarView = findViewById(R.id.camera_cloud_time_bar);
        mTitleView = findViewById(R.id.tb_title_view);
        cloudOverWarning = findViewById(R.id.camera_cloud_over_warning);
        cameraVideoOperaRl = findViewById(R.id.camera_cloud_opera_rl);
        mCloudMuteView = findViewById(R.id.iv_camera_cloud_mute);
        mCloudSpeedPlayTxt = findViewById(R.id.tv_cloud_speed_play);
        mCloudAovSignal = findViewById(R.id.iv_camera_cloud_aov_signal);
        calendarIv = findViewById(R.id.iv_cloud_calendar);
        playPreviewImg = findViewById(R.id.iv_cloud_play_preview);
        playCurrentTimeTxt = findViewById(R.id.tv_cloud_play_bubble);
        mIvCameraPhoto = findViewById(R.id.camera_iv_photo);
        mCameraPhotoLayout = findViewById(R.id.camera_photo_layout);
        mobileNetworkTipLayout = findViewById(R.id.camera_network_layout);
        mLoadingImageView = findViewById(R.id.camera_cloud_loading_img);
        mVideoLayout = findViewById(R.id.cloud_video_layout);
        mTimer = findViewById(R.id.camera_record_ly);
        mPlayBtn = findViewById(R.id.iv_cloud_play);
        mPlayBtn.setContentDescription("thing_ipc_cloud_play");
        mCameraVideoController = findViewById(R.id.camera_cloud_controller);
        mCameraCloudVideoOpera = findViewById(R.id.camera_cloud_opera);
        cameraFullToolBar = findViewById(R.id.camera_full_screen_tool_bar);
        mCameraFullScreenOperateLayout = findViewById(R.id.camera_full_screen_ol);
        mCameraFullScreenSpeedPlay = findViewById(R.id.tv_cloud_full_screen_speed_play);
        mFullAovSignalView = findViewById(R.id.iv_camera_full_cloud_aov_signal);
        mFullPlayBtn = findViewById(R.id.iv_camera_full_play);
        emptyContentLl = findViewById(R.id.empty_content_ll);
        emptyTxt = findViewById(R.id.empty_content);
        emptyBtn = findViewById(R.id.storage_opera_btn);
        mCloudEntrance = findViewById(com.calverex.smart.ipc.camera.ui.R.id.camera_cloud_entrance);
        // The full-screen talk button doubles as the landscape mute toggle. Its background and
        // icon come from theme attributes, and rxOnClick maps its id to ACTION_MUTE, the same
        // action as the portrait mute icon.
        ImageView muteBtn = (ImageView) mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_talk_btn);
        muteBtn.setBackgroundResource(ThemeUtils.getTypedValueByAttribute(activity, com.calverex.smart.ipc.camera.ui.R.attr.camera_operate_bg).resourceId);
        muteBtn.setImageResource(ThemeUtils.getTypedValueByAttribute(activity, com.calverex.smart.ipc.camera.ui.R.attr.camera_mute).resourceId);

        // The toolbar's own mute and clarity items are hidden, which leaves the talk button above
        // as the only full-screen mute control.
        cameraFullToolBar.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_mute).setVisibility(View.GONE);
        cameraFullToolBar.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_clarity).setVisibility(View.GONE);

        // Buttons inside the video controller report through this listener instead of rxOnClick,
        // and each controller id maps to one action.
        mCameraVideoController.setOnChildClickListener(new CameraCloudStorageVideoController.OnChildClickListener() {
            @Override
            public void onCameraVideoControllerChildClick(View view) {
                int viewId = view.getId();
                if (viewId == com.calverex.smart.ipc.camera.ui.R.id.iv_cloud_full_screen) {
                    viewClickListener.onViewClick(ViewClickAction.ACTION_FULL_SCREEN);
                } else if (viewId == R.id.iv_cloud_snapshot) {
                    viewClickListener.onViewClick(ViewClickAction.ACTION_SNAPSHOT);
                } else if (viewId == R.id.iv_cloud_record) {
                    viewClickListener.onViewClick(ViewClickAction.ACTION_RECORD);
                } else if (viewId == R.id.iv_cloud_delete) {
                    viewClickListener.onViewClick(ViewClickAction.ACTION_DELETE);
                    setChildEnabled(false, iv_cloud_full_screen_1);
                    mCameraVideoController.setChildEnabled(false, com.calverex.smart.ipc.camera.ui.R.id.iv_cloud_full_screen, com.calverex.smart.ipc.camera.ui.R.id.iv_cloud_snapshot, com.calverex.smart.ipc.camera.ui.R.id.iv_cloud_download);
                } else if (viewId == R.id.iv_cloud_download) {
                    viewClickListener.onViewClick(ViewClickAction.ACTION_DOWNLOAD);
                    setChildEnabled(false, iv_cloud_full_screen_1);
                    mCameraVideoController.setChildEnabled(false, com.calverex.smart.ipc.camera.ui.R.id.iv_cloud_full_screen, com.calverex.smart.ipc.camera.ui.R.id.iv_cloud_snapshot, com.calverex.smart.ipc.camera.ui.R.id.iv_cloud_delete);
                }
            }
        });
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setContentDescription("thing_ipc_cloud_snap");
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("thing_ipc_cloud_record");
        // From here on each registered view funnels into rxOnClick. For emptyBtn the action chosen
        // there depends on the button's current text, which showCloudServiceDataEmpty sets.
        RXClickUtils.clickView(muteBtn, this);

        RXClickUtils.clickView(emptyBtn, this);
        RXClickUtils.clickView(mFullPlayBtn, this);

        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_snapshot_btn), this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_record_btn), this);
        RXClickUtils.clickView(mCameraFullScreenSpeedPlay, this);
        RXClickUtils.clickView(cameraFullToolBar.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_toolbar_back), this);
        RXClickUtils.clickView(mCameraCloudVideoOpera.getChildView(com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_delete_today), this);
        RXClickUtils.clickView(mCameraCloudVideoOpera.getChildView(com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_download), this);
        RXClickUtils.clickView(mCameraCloudVideoOpera.getChildView(com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_delete), this);
        RXClickUtils.clickView(mCameraCloudVideoOpera.getChildView(com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_delete_select), this);
        RXClickUtils.clickView(mPlayBtn, this);
        RXClickUtils.clickView(calendarIv, this);
        RXClickUtils.clickView(mCloudSpeedPlayTxt, this);
        RXClickUtils.clickView(mCloudMuteView, this);
        RXClickUtils.clickView(cloudOverWarning, this);
        RXClickUtils.clickView(mCloudEntrance, this);
        RXClickUtils.clickView(iv_cloud_full_screen_1, this);
        // Debug builds only: a long press on the download item sends ACTION_TEST_GET_CLOUD_URLS.
        // Returning true consumes the long press, so no normal click follows it.
        if (AppUtils.isAppDebug()) {
            mCameraCloudVideoOpera.getChildView(com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_download).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    viewClickListener.onViewClick(ViewClickAction.ACTION_TEST_GET_CLOUD_URLS);
                    return true;
                }
            });
        }
    }

    /**
     * Acts only when recordFinish is true, then hides both the preview image and the time bubble.
     * With false, or if either view is missing, nothing changes.
     */
    public void hidePreView(boolean recordFinish) {
        if (playPreviewImg != null && playCurrentTimeTxt != null) {
            if (recordFinish) {
                playCurrentTimeTxt.setVisibility(View.GONE);
                playPreviewImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Disabled views are drawn at half opacity so their state shows, and enabled views at full
     * opacity. Null entries are skipped, so views that may be missing can be passed in.
     */
    public void setChildEnabled(boolean enabled, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
                view.setAlpha(enabled ? 1 : 0.5F);
            }
        }
    }

    /**
     * Stores the flag and reapplies the mute rule at once, because controlMuteViewVisible reads
     * mIsSupportPickup.
     */
    public void setSupportPickup(boolean isSupportPickup) {
        mIsSupportPickup = isSupportPickup;
        controlMuteViewVisible();
    }

    /**
     * Sets both mute views directly, ignoring orientation, record type and pickup support. A later
     * controlMuteViewVisible call, from setSupportPickup, screenChange or onRecordType, replaces
     * this result.
     */
    public void setCloudMuteViewVisible(boolean show) {
        mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_talk_btn).setVisibility(show ? View.VISIBLE : View.GONE);
        mCloudMuteView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses VISIBLE or GONE, never INVISIBLE, so hidden views release their layout space. Null
     * entries are skipped.
     */
    public void setChildVisiable(boolean isVisiable, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Gets the video area size from the activity and applies the same params object to the video
     * layout, the landscape snapshot image and the loading view, so all three cover one area. Does
     * nothing if the video layout was not found.
     */
    public void resetVideoLayout(boolean isPortrait) {
        if (mVideoLayout != null) {
            RelativeLayout.LayoutParams layoutParams = activity.getLayoutParamsForVideoView(isPortrait);
            mVideoLayout.setLayoutParams(layoutParams);
            mIvCameraPhoto.setLayoutParams(layoutParams);
            mLoadingImageView.setLayoutParams(layoutParams);
            mVideoLayout.requestLayout();
        }
    }

    /**
     * Returns false and does nothing in portrait. In landscape it flies the snapshot image toward
     * the full-screen record button for recordings, or the snapshot button otherwise, and returns
     * true. The 0.17 and 0.2 ratios go both to the offset calculation and to setFlickerAnimation,
     * so change them together.
     */
    public boolean startSnapshotAnimation(boolean isRecord) {
        boolean needPlayAnimation = false;
        if (!isPortrait) {
            int[] screenOffset;
            needPlayAnimation = true;

            if (!isRecord) {
                screenOffset = calculateTranslationForSnapshotAnimation(
                        findViewById(R.id.rl_camera_panel), 0.17f, 0.2f, findViewById(com.calverex.smart.ipc.camera.ui.R.id.camera_full_snapshot_btn));
            } else {
                screenOffset = calculateTranslationForSnapshotAnimation(
                        findViewById(R.id.rl_camera_panel), 0.17f, 0.2f, findViewById(com.calverex.smart.ipc.camera.ui.R.id.camera_full_record_btn));
            }

            mIvCameraPhoto.setFlickerAnimation(0.17f, 0.2f, screenOffset[0], screenOffset[1], 1000, true);
        }
        return needPlayAnimation;
    }

    /**
     * Returns a window offset from the root's corner to a point left of and level with the target
     * button, or {0, 0} if either view has no size yet, for example before layout. Example: root
     * at (0, 100) sized 1000x600, button at (900, 400) with height 80: screenX = 900 - 75 - 170 =
     * 655, screenY = 400 + 40 - 120/2 = 380, result (655, 280).
     */
    private int[] calculateTranslationForSnapshotAnimation(View root, float xRatio, float yRatio, View toView) {
        if (root.getWidth() > 0 && root.getHeight() > 0 && toView.getHeight() > 0 && toView.getWidth() > 0) {
            int[] ints = new int[2];
            int[] startLocationOnScreen = new int[2];
            root.getLocationInWindow(startLocationOnScreen);

            int[] controlBtnLocation = new int[2];
            toView.getLocationInWindow(controlBtnLocation);

            int screenX = controlBtnLocation[0] - 75 - (int) (root.getWidth() * xRatio);
            int screenY = controlBtnLocation[1] + toView.getHeight() / 2 - (int) (root.getHeight() * yRatio) / 2;
            ints[0] = (int) ((screenX - startLocationOnScreen[0]) * 1f);
            ints[1] = (int) ((screenY - startLocationOnScreen[1]) * 1f);
            return ints;
        }
        return new int[]{0, 0};
    }

    /**
     * Switches every control between the portrait and landscape sets, reapplies the aov, mute and
     * layout rules, and hides any snapshot thumbnail.
     */
    public void screenChange(CloudVideoPlayStatus.PlayStatus playStatus, boolean isPortrait) {
        // Stored first because every control method called below reads isPortrait.
        this.isPortrait = isPortrait;

        if (isPortrait) {
            setChildVisiable(true, action_bar_layout, cameraVideoOperaRl, mCameraVideoController);
            // In portrait the play button comes back only when playback is paused; in other states
            // it stays as it was.
            if (playStatus == CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE) {
                mPlayBtn.setVisibility(View.VISIBLE);
            }
            cameraFullToolBar.setVisibility(View.GONE);
            mCameraFullScreenOperateLayout.setVisibility(View.GONE);
            mFullPlayBtn.setVisibility(View.GONE);

            // In portrait this rule ignores its argument: the small speed text is shown and the
            // full-screen one hidden.
            controlSpeedPlayViewVisible(isCameraFullScreenOperateLayoutVisible());
        } else {
            // In landscape the full-screen overlay is toggled from its current visibility, then
            // every portrait-only control is hidden, including the extra full-screen entry button.
            screenToolBarShow();
            setChildVisiable(false, mPlayBtn, mCameraVideoController, cameraVideoOperaRl, action_bar_layout, iv_cloud_full_screen_1);
        }

        controlAovSignalViewVisible();
        controlMuteViewVisible();
        resetVideoLayout(isPortrait);

        // The portrait photo layout and the landscape thumbnail are hidden on every switch, so a
        // thumbnail never carries across orientations.
        mCameraPhotoLayout.setVisibility(View.GONE);
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    /**
     * Toggles the landscape overlay. If the operate layout is visible, the toolbar, play button,
     * operate layout, time piece and speed text slide out to GONE; otherwise they slide in to
     * VISIBLE. The operate layout's visibility is the toggle's state, and it is read before any
     * animation changes it.
     */
    public void screenToolBarShow() {
        boolean aov = 1 == mRecordType;
        if (isCameraFullScreenOperateLayoutVisible()) {
            playAni(cameraFullToolBar, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_up_out, View.GONE);
            playAni(mFullPlayBtn, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_left_out, View.GONE);
            playAni(mCameraFullScreenOperateLayout, com.calverex.smart.ipc.camera.ui.R.anim.camera_newui_push_down_out, View.GONE);
            playAni(timePieceView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_down_out, View.GONE);

            // The aov signal is animated only for aov record types; otherwise it keeps the
            // visibility that controlAovSignalViewVisible gave it.
            if (aov) {
                playAni(mFullAovSignalView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_up_out, View.GONE);
            }

            playAni(mCameraFullScreenSpeedPlay, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_up_out, View.GONE);
        } else {
            playAni(cameraFullToolBar, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mFullPlayBtn, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_left_in, View.VISIBLE);
            playAni(mCameraFullScreenOperateLayout, com.calverex.smart.ipc.camera.ui.R.anim.camera_newui_push_up_in, View.VISIBLE);
            playAni(timePieceView, com.calverex.smart.ipc.camera.ui.R.anim.camera_c_push_up_in, View.VISIBLE);

            if (aov) {
                playAni(mFullAovSignalView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_down_in, View.VISIBLE);
            }

            playAni(mCameraFullScreenSpeedPlay, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_down_in, View.VISIBLE);
        }
    }

    /**
     * Makes the selection menu visible and switches it to its download layout when isDownLoad is
     * true, otherwise to its delete layout.
     */
    public void showOperaMenu(boolean isDownLoad) {
        mCameraCloudVideoOpera.setVisibility(View.VISIBLE);
        if (isDownLoad) {
            mCameraCloudVideoOpera.showDownloadView();
        } else {
            mCameraCloudVideoOpera.showDeleteView();
        }
    }


    /**
     * Loads the animation, starts it on the view, and sets the final visibility only in
     * onAnimationEnd. Before the end callback the view keeps its old visibility while it animates.
     */
    private void playAni(final View view, final int id, final int visible) {
        Animation anim = AnimationUtils.loadAnimation(activity, id);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Exception: the time bar is forced VISIBLE at the end of any animation while in
                // portrait, whatever visibility was requested.
                if (view.getId() == R.id.camera_cloud_time_bar && isPortrait) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(visible);
                }
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // A request made while another animation is running is dropped, and the view keeps its
        // current visibility and does not animate.
        if (!isAnimation) {
            if (view != null) {
                view.startAnimation(anim);
            }
        }
    }

    /**
     * Same as the String overload, with the message read from a string resource.
     */
    public void showVideoLoading(int type, int resId) {
        showVideoLoading(type, activity.getString(resId));
    }

    /**
     * Type 3 puts the loading view into an error state with a retry label, and other types are
     * passed to setState with the message. Its error text is registered for clicks, which
     * rxOnClick maps to ACTION_RETRY_LOAD.
     */
    public void showVideoLoading(int type, String errorMsg) {
        if (type == 3) {
            mLoadingImageView.setErrorState(errorMsg, activity.getString(R.string.ipc_panel_monitor_retry));
            RXClickUtils.clickView(mLoadingImageView.getChildView(com.calverex.smart.ipc.camera.ui.R.id.tv_error), this);
        } else {
            mLoadingImageView.setState(type, errorMsg);
            // Type 2 also brings back the operation row, but only in portrait.
            if (type == 2 && isPortrait) {
                cameraVideoOperaRl.setVisibility(View.VISIBLE);
            }
        }
        // Runs for every type, so the operation row stays drawn above the loading view.
        cameraVideoOperaRl.bringToFront();
    }

    /**
     * Keeps the portrait and full-screen speed labels showing the same value.
     */
    public void showPlaySpeed(boolean isFast, int speed) {
        showPlaySpeed(isFast, speed, mCloudSpeedPlayTxt);
        showPlaySpeed(isFast, speed, mCameraFullScreenSpeedPlay);
    }

    /**
     * Acts only when isFast is true. Speed 3 shows "2 X", 7 shows "4 X" and any other value "1 X".
     * Example: Speed 7 gives "4 X".
     */
    public void showPlaySpeed(boolean isFast, int Speed, TextView speedTextView) {
        if (isFast) {
            if (Speed == 3) {
                speedTextView.setText("2 X");
            } else if (Speed == 7) {
                speedTextView.setText("4 X");
            } else {
                speedTextView.setText("1 X");
            }
            // The mute icon is at full opacity only at speed 1 and dimmed otherwise; with Speed 7
            // it drops to 0.5.
            mCloudMuteView.setAlpha(Speed == 1 ? 1.0f : 0.5f);
        }
    }

    /**
     * Showing switches the time bubble to white text on the record-point background. Hiding
     * restores the text color and background from the camera theme attributes.
     */
    public void showPlayPreviewBubble(boolean show, int type, String previewUrl, String operationStr) {
        if (show) {
            playPreviewImg.setVisibility(View.VISIBLE);
            // For type 2 with a non-empty operationStr, the string's bytes in the default charset
            // go to the DecryptImageView with the url; otherwise only the url is loaded.
            if (type == 2 && !TextUtils.isEmpty(operationStr)) {
                playPreviewImg.setImageURI(previewUrl, operationStr.getBytes());
            } else {
                playPreviewImg.setImageURI(previewUrl);
            }
            playCurrentTimeTxt.setTextColor(Color.WHITE);
            playCurrentTimeTxt.setBackgroundResource(com.calverex.smart.ipc.camera.ui.R.drawable.camera_record_point_bg);
        } else {
            playPreviewImg.setVisibility(View.GONE);
            playCurrentTimeTxt.setTextColor(ThemeUtils.getTypedValueByAttribute(playCurrentTimeTxt.getContext(), com.calverex.smart.ipc.camera.ui.R.attr.camera_cloud_time_bar_bubble_text_color).data);
            playCurrentTimeTxt.setBackgroundResource(ThemeUtils.getTypedValueByAttribute(playCurrentTimeTxt.getContext(), com.calverex.smart.ipc.camera.ui.R.attr.camera_cloud_storage_bubble_bg).resourceId);
        }
    }

    /**
     * In portrait it shows the button at full opacity with the play icon when playVideo is true,
     * or the pause icon when false. In landscape it is always hidden.
     */
    public void showPlayBtn(boolean playVideo) {
        if (isPortrait) {
            mPlayBtn.setVisibility(View.VISIBLE);
            mPlayBtn.setAlpha(1);
            // Cancels a fade still pending from an earlier call, so the button is not faded right
            // after being shown again.
            mPlayBtn.removeCallbacks(runnable);
            if (playVideo) {
                mPlayBtn.setImageResource(com.calverex.smart.ipc.camera.ui.R.drawable.camera_cloud_storage_play);
            } else {
                mPlayBtn.setImageResource(com.calverex.smart.ipc.camera.ui.R.drawable.camera_cloud_storage_pause);
                // With the pause icon, the button fades out two seconds later through the runnable
                // below.
                mPlayBtn.postDelayed(runnable, 2 * 1000);
            }
        } else {
            mPlayBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Selection mode (needSelect true) disables both full-screen buttons, snapshot, delete,
     * download and the calendar. Leaving it also hides the selection menu, which showOperaMenu had
     * shown.
     */
    public void showTimeBarSelectView(boolean needSelect) {
        if (!needSelect) {
            mCameraCloudVideoOpera.setVisibility(View.GONE);
        }
        setChildEnabled(!needSelect, iv_cloud_full_screen_1);
        mCameraVideoController.setChildEnabled(!needSelect, com.calverex.smart.ipc.camera.ui.R.id.iv_cloud_full_screen, R.id.iv_cloud_snapshot, R.id.iv_cloud_delete, R.id.iv_cloud_download);
        calendarIv.setEnabled(!needSelect);
        calendarIv.setAlpha(!needSelect ? 1F : 0.5F);
    }

    /**
     * Enables or dims the controls that compete with recording: full-screen entries, snapshot,
     * delete, download, mute, both speed labels and the full-screen play button. The record button
     * itself is left alone. The aov signal and calendar only change opacity and keep their enabled
     * state.
     */
    public void otherControllerBtnEnableState(boolean enabled) {
        setChildEnabled(enabled, iv_cloud_full_screen_1);
        mCameraVideoController.setChildEnabled(enabled, com.calverex.smart.ipc.camera.ui.R.id.iv_cloud_full_screen, R.id.iv_cloud_snapshot, R.id.iv_cloud_delete, R.id.iv_cloud_download);
        mCloudMuteView.setEnabled(enabled);
        mCloudSpeedPlayTxt.setEnabled(enabled);
        mCameraFullScreenSpeedPlay.setEnabled(enabled);
        mFullPlayBtn.setEnabled(enabled);
        if (enabled) {
            mFullPlayBtn.setAlpha(1f);
            mCloudMuteView.setAlpha(1f);
            mCloudSpeedPlayTxt.setAlpha(1f);
            mCameraFullScreenSpeedPlay.setAlpha(1f);
            mFullAovSignalView.setAlpha(1f);
        } else {
            mFullPlayBtn.setAlpha(0.5f);
            mCloudMuteView.setAlpha(0.5f);
            mCloudSpeedPlayTxt.setAlpha(0.5f);
            mCameraFullScreenSpeedPlay.setAlpha(0.5f);
            mFullAovSignalView.setAlpha(0.5f);
        }
        // The full-screen operate layout applies its own rule for the record state.
        mCameraFullScreenOperateLayout.otherControllerEnableByRecordState(enabled);
        calendarIv.setAlpha(!enabled ? 0.5F : 1F);
    }

    /**
     * Same as the two-argument form with download support assumed.
     */
    public void allControllerBtnEnableState(boolean enabled) {
        allControllerBtnEnableState(enabled, true);
    }

    /**
     * Enables or disables every playback control. Snapshot, record, delete, download and bird
     * identity need both enabled and isSupportCloudDownload; the full-screen entries, mute, speed
     * and play buttons follow enabled alone.
     */
    public void allControllerBtnEnableState(boolean enabled, boolean isSupportCloudDownload) {
        mCloudMuteView.setEnabled(enabled);
        mCloudSpeedPlayTxt.setEnabled(enabled);
        mCameraFullScreenSpeedPlay.setEnabled(enabled);
        if (enabled) {
            mCloudMuteView.setAlpha(1f);
            mCloudSpeedPlayTxt.setAlpha(1f);
            mCameraFullScreenSpeedPlay.setAlpha(1f);
            mFullAovSignalView.setAlpha(1f);
        } else {
            // Disabling also stops the record timer refresh, so the timer does not keep counting
            // while controls are off.
            mTimer.stopRecordRefresh();
            mCloudMuteView.setAlpha(0.5f);
            mCloudSpeedPlayTxt.setAlpha(0.5f);
            mCameraFullScreenSpeedPlay.setAlpha(0.5f);
            mFullAovSignalView.setAlpha(0.5f);
        }
        // Example: enabled true with isSupportCloudDownload false leaves these five buttons
        // disabled, while full screen, mute, speed and play stay usable.
        mCameraVideoController.setChildEnabled(enabled && isSupportCloudDownload, R.id.iv_cloud_snapshot, R.id.iv_cloud_record, R.id.iv_cloud_delete, R.id.iv_cloud_download, com.calverex.smart.ipc.camera.ui.R.id.iv_cloud_bird_identity);
        setChildEnabled(enabled, iv_cloud_full_screen_1);
        mCameraVideoController.setChildEnabled(enabled, com.calverex.smart.ipc.camera.ui.R.id.iv_cloud_full_screen);
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(enabled, isSupportCloudDownload);
        mFullPlayBtn.setEnabled(enabled);
        mFullPlayBtn.setAlpha(enabled ? 1f : 0.5f);
        calendarIv.setAlpha(!enabled ? 0.5F : 1F);
    }

    /**
     * At the end of playback it shows loading state 4 with the end text, hides the play button and
     * disables all controls.
     */
    public void onPlayEnd() {
        showVideoLoading(4, R.string.ipc_video_end);
        mPlayBtn.setVisibility(View.GONE);
        allControllerBtnEnableState(false);
    }

    /**
     * Reapplies the mute, speed and aov signal rules, since all of them depend on the record type.
     */
    public void onRecordType(int recordType) {
        mRecordType = recordType;
        controlMuteViewVisible();
        controlSpeedPlayViewVisible(isCameraFullScreenOperateLayoutVisible());
        controlAovSignalViewVisible();
    }

    /**
     * The operate layout's visibility is the flag for whether the landscape overlay is showing.
     */
    private boolean isCameraFullScreenOperateLayoutVisible() {
        return mCameraFullScreenOperateLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Portrait: the small mute icon shows only for non-aov types with pickup support, and the talk
     * button is hidden. Landscape: the icon is hidden, and the talk button shows for any non-aov
     * type whether or not pickup is supported.
     */
    private void controlMuteViewVisible() {
        boolean aov = 1 == mRecordType;
        if (isPortrait) {
            mCloudMuteView.setVisibility(aov || !mIsSupportPickup ? View.GONE : View.VISIBLE);
            mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_talk_btn).setVisibility(View.GONE);
        } else {
            mCloudMuteView.setVisibility(View.GONE);
            mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_talk_btn).setVisibility(aov ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Portrait shows only the small speed label. Landscape shows the full-screen label only when
     * fullScreen is true.
     */
    private void controlSpeedPlayViewVisible(boolean fullScreen) {
        if (isPortrait) {
            mCloudSpeedPlayTxt.setVisibility(View.VISIBLE);
            mCameraFullScreenSpeedPlay.setVisibility(View.GONE);
        } else {
            mCloudSpeedPlayTxt.setVisibility(View.GONE);
            mCameraFullScreenSpeedPlay.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Portrait shows the small signal for aov types. Landscape shows the full-screen signal only
     * for aov types while the overlay is visible; every other case hides both.
     */
    private void controlAovSignalViewVisible() {
        boolean aov = 1 == mRecordType;

        if (isPortrait) {
            mCloudAovSignal.setVisibility(aov ? View.VISIBLE : View.GONE);
            mFullAovSignalView.setVisibility(View.GONE);
        } else {
            mCloudAovSignal.setVisibility(View.GONE);
            mFullAovSignalView.setVisibility(aov && isCameraFullScreenOperateLayoutVisible() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Portrait shows the thumbnail and saved text in the photo layout and returns null. Landscape
     * loads the thumbnail into the flicker image and returns a Runnable that hides it; the caller
     * decides when to run it. Both paths register the tapped view, which rxOnClick maps to
     * ACTION_GO_LOCAL_PHOTO.
     */
    public Runnable onSnapShotResult(boolean isRecord, String thumbnailUrl) {
        String showText = isRecord ? activity.getResources().getString(R.string.ipc_video_saved_tips_android) : activity.getResources().getString(R.string.ipc_screenshot_saved_tips_android);

        Runnable r = null;
        if (isPortrait) {
            mCameraPhotoLayout.loadImage(thumbnailUrl, showText);
            RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);
        } else {
            mIvCameraPhoto.loadImage(thumbnailUrl);
            RXClickUtils.clickView(mIvCameraPhoto, this);
            r = () -> mIvCameraPhoto.setVisibility(View.GONE);
        }
        return r;
    }

    /**
     * Keeps the portrait controller, the record timer and the full-screen layout in the same
     * record state. The timer starts refreshing and appears on start, and stops and hides on stop.
     */
    public void refreshRecordStatus(boolean isStart) {
        if (isStart) {
            mCameraVideoController.recordState(true);
            mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("thing_ipc_cloud_record_on");
            mTimer.startRecordRefresh(activity);
            mTimer.setVisibility(View.VISIBLE);

            mCameraFullScreenOperateLayout.recordState(true);

        } else {
            mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("thing_ipc_cloud_record_off");
            mTimer.stopRecordRefresh();
            mTimer.setVisibility(View.GONE);
            mCameraVideoController.recordState(false);

            mCameraFullScreenOperateLayout.recordState(false);
        }
    }


    /**
     * 0 shows the unmute icon and any other value the mute icon, on both the portrait icon and the
     * full-screen talk button.
     */
    public void setMute(int muteValue) {
        ImageView fullScreenTalkBtn = (ImageView) mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_talk_btn);
        if (muteValue == 0) {
            mCloudMuteView.setImageResource(com.calverex.smart.ipc.camera.ui.R.drawable.camera_unmute);
            mCloudMuteView.setContentDescription("thing_ipc_cloud_speaker_on");
            fullScreenTalkBtn.setImageResource(ThemeUtils.getTypedValueByAttribute(activity, com.calverex.smart.ipc.camera.ui.R.attr.camera_unmute).resourceId);
        } else {
            mCloudMuteView.setImageResource(com.calverex.smart.ipc.camera.ui.R.drawable.camera_mute);
            mCloudMuteView.setContentDescription("thing_ipc_cloud_speaker_off");
            fullScreenTalkBtn.setImageResource(ThemeUtils.getTypedValueByAttribute(activity, com.calverex.smart.ipc.camera.ui.R.attr.camera_mute).resourceId);
        }
    }

    /**
     * Same as the two-argument form with recording allowed.
     */
    public void videoPauseOrResume(boolean isPause) {
        videoPauseOrResume(isPause, true);
    }

    /**
     * Pausing dims and disables mute and speed, disables recording and shows the pause icon in
     * full screen. Resuming restores them, with the record button enabled only when isRecord is
     * true.
     */
    public void videoPauseOrResume(boolean isPause, boolean isRecord) {
        if (isPause) {
            mPlayBtn.setContentDescription("thing_ipc_cloud_pause");
            mCloudMuteView.setEnabled(false);
            mCloudMuteView.setAlpha(0.5f);
            mCloudSpeedPlayTxt.setEnabled(false);
            mCloudSpeedPlayTxt.setAlpha(0.5f);
            mCameraFullScreenSpeedPlay.setEnabled(false);
            mCameraFullScreenSpeedPlay.setAlpha(0.5f);
            mFullAovSignalView.setAlpha(0.5f);

            // Only the record button is disabled here; snapshot, delete and download keep their
            // current state.
            mCameraVideoController.setChildEnabled(false, R.id.iv_cloud_record);
            mFullPlayBtn.setImageResource(com.calverex.smart.ipc.camera.ui.R.drawable.camera_full_screen_new_pause);

            mCameraFullScreenOperateLayout.allControllerEnableByPlayState(false);
        } else {
            mPlayBtn.setContentDescription("thing_ipc_cloud_play");
            mCloudMuteView.setEnabled(true);
            mCloudMuteView.setAlpha(1f);
            mCloudSpeedPlayTxt.setEnabled(true);
            mCloudSpeedPlayTxt.setAlpha(1f);
            mCameraFullScreenSpeedPlay.setEnabled(true);
            mCameraFullScreenSpeedPlay.setAlpha(1f);
            mFullAovSignalView.setAlpha(1f);

            mCameraVideoController.setChildEnabled(isRecord, R.id.iv_cloud_record);
            mFullPlayBtn.setImageResource(com.calverex.smart.ipc.camera.ui.R.drawable.camera_full_screen_new_play);

            // When recording is not allowed, the full-screen layout takes its speak-state path
            // with false instead of enabling all controls.
            if (isRecord)
                mCameraFullScreenOperateLayout.allControllerEnableByPlayState(true);
            else
                mCameraFullScreenOperateLayout.otherControllerEnableBySpeakState(false);


            // Shown once, on the first resume over a connection whose type string equals "gprs".
            if (!isShowNetTip) {
                if ("gprs".equals(NetworkUtil.getNetConnType(AppUtils.getContext()))) {
                    mobileNetworkTipLayout.show();
                    isShowNetTip = true;
                }
            }
        }
    }

    /**
     * Fades the play button from its current opacity to 0 over 300 ms. showPlayBtn schedules it
     * and cancels any pending run.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ValueAnimator animator = ValueAnimator.ofFloat(mPlayBtn.getAlpha(), 0.0F).setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mPlayBtn.setAlpha(value);
                    // The last frame evaluates to exactly 0, which sets the button to GONE so it
                    // also stops taking touches.
                    if (value == 0.0F) {
                        mPlayBtn.setVisibility(View.GONE);
                    }
                }
            });
            animator.start();
        }
    };

    /**
     * Shows the empty panel or the warning for a service code and returns the back icon to use.
     * Codes 0 and 10002 show the no-data text without a button. Codes 3 and 10006 show a retry
     * button, whose text makes rxOnClick send ACTION_RETRY_LOAD. Codes 10001 and 10005 show a
     * button whose taps send ACTION_WARING. Unknown codes hide the panel.
     */
    public int showCloudServiceDataEmpty(int errorCode, Toolbar toolbar) {
        switch (errorCode) {
            case 10001:
                emptyContentLl.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_cloudstorage_status_off);
                emptyBtn.setText(R.string.ipc_cloud_subscribe_now);
                emptyBtn.setVisibility(View.VISIBLE);
                break;
            case 10004:
                cloudOverWarning.setVisibility(View.VISIBLE);
                emptyContentLl.setVisibility(View.GONE);
                // The warning hides itself after 6000 ms. The empty panel is hidden so the two do
                // not show together.
                cloudOverWarning.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cloudOverWarning.setVisibility(View.GONE);
                    }
                }, 6 * 1000);
                break;
            case 10005:
                emptyContentLl.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_live_page_cstorage_expired);
                emptyBtn.setText(R.string.ipc_cstorage_button_renew);
                emptyBtn.setVisibility(View.VISIBLE);
                break;
            case 0:
                emptyContentLl.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_cloudstorage_noDataTips);
                emptyBtn.setVisibility(View.GONE);
                break;
            case 3:
            case 10006:
                emptyContentLl.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_errormsg_data_load_failed);
                emptyBtn.setText(R.string.retry);
                emptyBtn.setVisibility(View.VISIBLE);
                break;
            case 10002:
                emptyContentLl.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_cloudstorage_noDataTips);
                emptyBtn.setVisibility(View.GONE);
                break;
            default:
                emptyContentLl.setVisibility(View.GONE);
                break;
        }
        // Only a visible empty panel under the old camera theme gets a white toolbar, black title
        // and dark back icon. Every other case gets a transparent toolbar, white title and white
        // back icon. The toolbar may be null, but the title is always recolored.
        if (emptyContentLl.getVisibility() == View.VISIBLE && CameraUIThemeUtils.getCurrentThemeResId() == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme) {
            if (toolbar != null) {
                toolbar.setBackgroundColor(Color.WHITE);
            }
            mTitleView.setTextColor(Color.BLACK);
            return com.calverex.smart.ipc.camera.ui.R.drawable.thingsmart_back;
        } else {
            if (toolbar != null) {
                toolbar.setBackgroundColor(Color.TRANSPARENT);
            }
            mTitleView.setTextColor(Color.WHITE);
            return com.calverex.smart.ipc.camera.ui.R.drawable.thingsmart_back_white;
        }
    }

    /**
     * Maps each registered view id to one action. Views that share an action, such as the two mute
     * views, the two speed labels and the two play buttons, send the same value, so the listener
     * cannot tell which orientation was tapped.
     */
    @Override
    public void rxOnClick(View view) {
        if (R.id.iv_camera_cloud_mute == view.getId() || com.calverex.smart.ipc.camera.ui.R.id.camera_full_talk_btn == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_MUTE);
        } else if (R.id.tv_cloud_speed_play == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_SPEED_PLAY);
        } else if (R.id.tv_cloud_full_screen_speed_play == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_SPEED_PLAY);
        } else if (com.calverex.smart.ipc.camera.ui.R.id.camera_toolbar_back == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_PORTRAIT_SCREEN);
        } else if (com.calverex.smart.ipc.camera.ui.R.id.camera_full_snapshot_btn == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_SNAPSHOT);
        } else if (com.calverex.smart.ipc.camera.ui.R.id.camera_full_record_btn == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_RECORD);
        } else if (R.id.iv_camera_full_play == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_PLAY_OR_PAUSE);
        } else if (R.id.iv_cloud_play == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_PLAY_OR_PAUSE);
        } else if (com.calverex.smart.ipc.camera.ui.R.id.tv_error == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_RETRY_LOAD);
        } else if (com.calverex.smart.ipc.camera.ui.R.id.camera_tv_goto_photos == view.getId() || R.id.camera_iv_photo == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_GO_LOCAL_PHOTO);
        } else if (R.id.camera_cloud_over_warning == view.getId() || R.id.storage_opera_btn == view.getId()) {
            // The warning text and the empty-panel button share this branch. Only emptyBtn showing
            // the retry string sends ACTION_RETRY_LOAD; everything else sends ACTION_WARING.
            if (view == emptyBtn && TextUtils.equals(emptyBtn.getText(), emptyBtn.getResources().getString(R.string.retry))) {
                viewClickListener.onViewClick(ViewClickAction.ACTION_RETRY_LOAD);
            } else {
                viewClickListener.onViewClick(ViewClickAction.ACTION_WARING);
            }
        } else if (com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_delete_today == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_DELETE_ALL_DAY);
        } else if (com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_download == view.getId()) {
            viewClickListener.onViewClick(CloudViewVisibilityAssist.ViewClickAction.ACTION_DOWNLOAD_CHECK);
        } else if (com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_delete == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_DELETE_SELECT);
        } else if (com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_delete_select == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_CANCEL_SELECT);
        } else if (R.id.iv_cloud_calendar == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_CALENDAR);
        } else if (com.calverex.smart.ipc.camera.ui.R.id.camera_cloud_entrance == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_CLOUD_ENTRANCE);
        } else if (R.id.iv_cloud_full_screen_1 == view.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_FULL_SCREEN);
        }
    }

    /**
     * Sets the toolbar title text to the given nickname.
     */
    public void initTitle(String nickName) {
        mTitleView.setText(nickName);
    }

    /**
     * Every action the screen can report to its listener. Whoever implements ViewClickListener
     * must handle each value sent from findView and rxOnClick.
     */
    public enum ViewClickAction {
        ACTION_FULL_SCREEN,
        ACTION_PORTRAIT_SCREEN,
        ACTION_SNAPSHOT,
        ACTION_RECORD,
        ACTION_DELETE,
        ACTION_DOWNLOAD,
        ACTION_DELETE_ALL_DAY,
        ACTION_DELETE_SELECT,
        ACTION_CANCEL_SELECT,
        ACTION_DOWNLOAD_CHECK,
        ACTION_MUTE,
        ACTION_SPEED_PLAY,
        ACTION_PLAY_OR_PAUSE,
        ACTION_RETRY_LOAD,
        ACTION_GO_LOCAL_PHOTO,
        ACTION_CALENDAR,
        ACTION_WARING,
        ACTION_CLOUD_ENTRANCE,
        ACTION_TEST_GET_CLOUD_URLS,
        ACTION_AI_DETECT_CONFIG,

        ACTION_PLAY_SPEED_1X,
        ACTION_PLAY_SPEED_2X,
        ACTION_PLAY_SPEED_4X,
    }

    /**
     * Gets one callback per click, with the action already decided by this class.
     */
    public interface ViewClickListener {
        void onViewClick(ViewClickAction action);
    }

    /**
     * Unchecked generic lookup on the activity, so the result type comes from the assignment
     * target. A view whose class does not match that target throws ClassCastException at the
     * assignment.
     */
    private <T> T findViewById(int resId) {
        return (T) activity.findViewById(resId);
    }
}
