/*
 * Camera panel screen: a video SurfaceView and a loading view sized to a fixed aspect ratio, a
 * Wi-Fi signal label, and a toolbar titled with the device name. A CameraPanelPresenter built from
 * the launching intent drives the screen through the ICameraPanelView callbacks. onCreate sets up
 * the layout, views, presenter, toolbar and then a config fetch whose success opens a dialog
 * linking to a guide page. Pause, resume and restart are forwarded to the presenter, and teardown
 * runs from onPause once the activity is finishing.
 */
package com.calverex.smart.ipc.camera.tocopanel.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.MenuItem;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.user.api.ICommonConfigCallback;
import com.calverex.smart.android.user.bean.CommonConfigBean;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.StatusBarCompat;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.ui.old.R;
import com.calverex.smart.camera.uiview.loading.CameraLoadingView;
import com.calverex.smart.camera.uiview.loading.LoadingImageViewButton;
import com.calverex.smart.camera.uiview.view.ToolBarTitleView;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.tocopanel.presenter.CameraPanelPresenter;
import com.calverex.smart.ipc.camera.tocopanel.view.ICameraPanelView;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;

/**
 * toco 摄像机
 */
public class TOCOCameraPanelActivity extends BaseCameraActivity implements ICameraPanelView, View.OnClickListener {

    private static final String TAG = "TOCOCameraPanelActivity";

    /**
     * Video height is width * 9 / 16 in integer arithmetic; for example, a 1080px-wide display
     * gives 9720 / 16 = 607px.
     */
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;
    private RelativeLayout mRlOperateToolPanel;

    private CameraPanelPresenter mPresenter;

    private LoadingImageViewButton mIvMute;
    private ToolBarTitleView mTBtitleView;
    private TextView mTvWifiSignal;
    private SurfaceView mVideoView;
    private CameraLoadingView mLoadingView1;
    private RelativeLayout mRlfullTopBar;
    /**
     * Guards destory so ActivityUtils.finishCamera runs at most once.
     */
    private boolean isDestoryed = false;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CameraUIThemeUtils.setCurrentThemeId(2);
        super.onCreate(savedInstanceState);
        // When the base class reports no device, setup stops before any view or presenter exists.
        // mPresenter then stays null, which is why the lifecycle methods check it.
        if (!isExitDeviceBean) {
            L.d(TAG,"device is not exist!!!");
            return;
        }
        setContentView(R.layout.camera_activity_toco_panel);
        initView();
        // The presenter must exist before initToolbar, which reads the device name from it.
        initPresenter();
        initToolbar();
        initControllerPanel();
        init();
    }

    /**
     * Only the confirm button acts, opening the guide address through the hybrid page; every click
     * returns true.
     */
    private void showDialog(final String toco_transfer_guide) {
        CameraDialogUtil.getInstance().getConfirmAndCancelDialog(this,
                getString(R.string.ipc_toco_unsupport_dig_title),
                getString(R.string.ipc_toco_unsupport_dig_body),
                getString(R.string.ipc_toco_unsupport_dig_detail),
                getString(R.string.cancel),
                false,
                false,
                new DialogBuilder.DialogClick() {
                    @Override
                    public boolean onClick(DialogBuilder builder, DialogBuilder.CLICK index) {
                        switch (index) {
                            case TYPE_CONFIRM:
                                UrlRouterUtils.gotoCloudHybridActivity(toco_transfer_guide);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                }).show();
    }

    private void init() {
        // The dialog appears only on success; an error is ignored and shows nothing.
        ThingIPCSdk.getHomeProxy().getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean bean) {
                showDialog(bean.getToco_transfer_guide());
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }

    @Override
    protected void homeBack() {
        // Replaces the base home handling with a short toast only.
        CameraToastUtil.shortToast(this, " homeback !!!");
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // The back icon is handled in onClick, which forces portrait orientation.
        findViewById(R.id.iv_camera_back).setOnClickListener(this);
        Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = width * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
        mVideoView = findViewById(R.id.toco_video_view);
        mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        mLoadingView1 = findViewById(R.id.lv_video_loading);
        // The loading view gets the same size as the video view so it covers it exactly.
        mLoadingView1.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        mRlOperateToolPanel = findViewById(R.id.rl_operate_tool_panel);
        mTvWifiSignal = findViewById(R.id.tv_wifi_signal);
        mIvMute = findViewById(R.id.iv_toco_mute);
        mIvMute.showImageView();

        //全屏时的顶部bar
        mRlfullTopBar = findViewById(R.id.rl_camera_full_top_bar);

    }

    /**
     * 初始化Toolbar
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        StatusBarCompat.setStatusBarColor(this, -15329245);
        mTBtitleView = findViewById(com.calverex.smart.ipc.camera.ui.R.id.tb_title_view);
        // Same source as updateTitle, which refreshes the title later.
        mTBtitleView.setTitleView(mPresenter.getDeviceName());
        mTBtitleView.showTitleView();
        setDisplayHomeAsUpEnabled(com.calverex.smart.ipc.camera.ui.R.drawable.thingsmart_back_white, null);
        // Every menu item opens the more-settings page with mDevId and the value 2.
        setMenu(com.calverex.smart.ipc.camera.ui.R.menu.camera_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                UrlRouterUtils.gotoOldCameraPanelMoreActivity(TOCOCameraPanelActivity.this, mDevId, 2);
                return true;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void gotoTOCOCameraPlaybackActivity() {
    }

    @Override
    public void landscapeScreen() {
    }

    /**
     * Both bars slide together; playAni skips a request while isAnimation is set.
     */
    @Override
    public void screenToolBarShow(boolean state) {
        // ToolBar的显示
        if (state) {
            playAni(mRlfullTopBar, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mRlOperateToolPanel, com.calverex.smart.ipc.camera.ui.R.anim.camera_c_push_up_in, View.VISIBLE);
        } else {
            playAni(mRlfullTopBar, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_up_out, View.GONE);
            playAni(mRlOperateToolPanel, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_down_out,View.GONE);
        }
    }

    @Override
    public boolean isScreenOperatorVisible() {

        // Visibility of the overlay is judged by the top bar alone.
        return mRlfullTopBar.getVisibility() == View.VISIBLE;
    }

    public static int UNMUTE = 0;
    public static int MUTE = 1;

    @Override
    public void onClick(View view) {
        // The back icon does not leave the screen; it only locks the orientation to portrait.
        if (R.id.iv_camera_back == view.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void setBtMuteStatus(int muteStatus) {
    }

    @Override
    public void initSystemBarColor() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void visiblityElectricView(boolean state) {
    }

    /**
     * Rebuilds the portrait layout. The video height is recalculated from the display width at
     * that moment, because the width can differ after rotation. The full-screen top bar is hidden
     * and the tool panel is shown.
     */
    @Override
    public void protraitScreen() {
        findViewById(R.id.rl_camera_panel).setBackgroundResource(R.color.white);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);

        Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = width * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
        mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        mRlfullTopBar.setVisibility(View.GONE);
        mRlOperateToolPanel.setVisibility(View.VISIBLE);
        L.d("cameraPanelActivity", "mRlOperateToolPanel   ----------------");
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void updateTitle() {
        mTBtitleView.setTitleView(mPresenter.getDeviceName());
    }

    @Override
    public void startRecordRefresh() {
    }

    @Override
    public void stopRecordRefresh() {
    }

    private void initPresenter() {
        mPresenter = new CameraPanelPresenter(this, getIntent(), this);
    }


    /**
     * 更新Wifi信息
     *
     * @param strength
     */
    @Override
    public void updateWifiSignal(String strength) {
        // Rules: an empty value or a non-numeric one hides the label, and so does any number of 99
        // or more. Values 1..98 read as a percentage ("45" gives "45%"). Values of 0 or less read
        // as dBm ("-60" gives "-60dBm").
        String signalStrength = "";
        if (TextUtils.isEmpty(strength)) {
            mTvWifiSignal.setVisibility(View.GONE);
        } else {
            try {
                int intSignal = Integer.parseInt(strength);
                if (intSignal < 99) {
                    if (intSignal > 0) {
                        signalStrength = intSignal + "%";
                    } else {
                        signalStrength = intSignal + "dBm";
                    }
                }
            } catch (NumberFormatException e) {

            }
            // A parse failure leaves signalStrength empty, so it ends here and hides the label.
            if (TextUtils.isEmpty(signalStrength)) {
                mTvWifiSignal.setVisibility(View.GONE);
            } else {
                mTvWifiSignal.setText(getString(R.string.ipc_panel_netstatus_signal) + "  " + signalStrength);
                mTvWifiSignal.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void stopVideoLoading() {
        // The loading and error states share one view; this hides it entirely.
        mLoadingView1.setVisibility(View.GONE);
    }

    @Override
    public void startErrorVideoLoading(int rid) {
        mLoadingView1.setErrorMsg(getResources().getString(rid));
        // The error message is set, then the view is switched to state 2; startVideoLoading uses
        // state 0 with a loading message.
        mLoadingView1.setState(2);
    }

    @Override
    public boolean isFront() {
        return isFront;
    }

    @Override
    public void updateRecordTime(String time) {

    }

    @Override
    public Surface getSurface() {
        // Gives the presenter side the SurfaceView's surface through the ICameraPanelView
        // interface.
        return mVideoView.getHolder().getSurface();
    }

    @Override
    public void visiblityTimerRuler(boolean isVisible) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mPresenter is null when onCreate returned early for a missing device.
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        // Teardown is tied to onPause with isFinishing, since onDestroy only calls super.
        if (isFinishing()) {
            destory();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.d(TAG, "onRestart -----------");
        if (mPresenter != null) {
            mPresenter.onRestart();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request codes 10 and 11 are handled. An empty result or a denial shows a toast; a
        // grant does nothing; other codes are ignored.
        switch (requestCode) {
            case 10:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                } else {
                    CameraToastUtil.shortToast(this, getString(R.string.pps_not_storage));
                }
                return;
            case 11:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                } else {
                    CameraToastUtil.shortToast(this, getString(R.string.pps_not_recording));
                }
                return;
        }
    }

    @Override
    public void startVideoLoading(int resId) {
        mLoadingView1.setLoadingMsg(getResources().getString(resId));
        mLoadingView1.setState(0);
    }


    /**
     * Shared by every playAni call: set when an animation starts and cleared when it ends; while
     * it is true, new animations are dropped.
     */
    private boolean isAnimation = false;

    private void playAni(final View view, int anima, final int visibility) {
        Animation animation = AnimationUtils.loadAnimation(this, anima);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                L.d("cameraPanelActivity", "onAnimationEnd ++++++++");
                // The operate tool panel ends VISIBLE whatever visibility was passed; every other
                // view takes the value passed in.
                if (view.getId() == R.id.rl_operate_tool_panel) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(visibility);
                }
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (!isAnimation && view != null) {
            view.startAnimation(animation);
        }
    }

    /**
     * Returns early when no device was found, as mPresenter was never created then.
     */
    private void destory() {
        if (!isExitDeviceBean) {
            L.d(TAG,"device is not exist!!!");
            return;
        }

        // The presenter's onDestroy runs on every call; only finishCamera is guarded by
        // isDestoryed.
        mPresenter.onDestroy();
        if (isDestoryed) {
            return;
        }
        ActivityUtils.finishCamera();
        isDestoryed = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showElectricView(int resourceId, String battery, int imageId) {
        String electricityInfo = getString(resourceId) + "  " + battery;
    }

    private void initControllerPanel() {
    }

    @Override
    public void toggleCameraDoorBellCharging(boolean state) {

    }

}
