/*
 * Hosts a camera storage screen that shows a cloud-recording fragment, an SD-card playback
 * fragment or an empty placeholder, chosen in onCreate from intent extras, the presenter model's
 * support flags, custom listeners and an optional JSON tab list. When both storage fragments are
 * shown, a radio group switches between them. A switch happens only after the outgoing fragment's
 * checkRecordingAction reports onStop, and onContinue puts the radio selection back.
 * isCloudStorage records which fragment is in front and drives the toolbar more button, back
 * handling and orientation checks. Rotation follows a gravity listener only while system
 * auto-rotate is on, landscape is allowed, the device is not a pad and the front fragment's
 * canSwitchScreen agrees; otherwise portrait is requested.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.camera.base.pad.FakeConfigurator;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.StatusBarCompat;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.panelimpl.base.panelbase.BaseCameraMVPActivity;
import com.calverex.smart.camera.panelimpl.cloud.DefaultCustomListenerImpl;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.panelimpl.storage.StoragePresenter;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.OrientationListener;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.camera.utils.chaos.DensityUtil;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist.NoSDCardAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.utils.BundleUtils;
import com.calverex.smart.ipc.camera.panel.ui.storage.utils.ScreenOrientationHelper;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.ipc.panel.api.base.utils.FoldableManager;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.storage.AbsStorageCustomPanelMicroService;
import com.calverex.smart.ipc.panel.api.storage.IStoragePresenter;
import com.calverex.smart.ipc.panel.api.storage.IStorageView;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.utils.Api35E2EUtil;

import java.util.List;

/**
 * Serves as the view for the storage presenter and as the callback target for both storage
 * fragments, the fake-configuration hook, the radio group and SD-card status changes.
 */
public class CameraStoragePanelActivity extends BaseCameraMVPActivity<IStoragePresenter> implements IStorageView, FakeConfigurator, IStorageListener, RadioGroup.OnCheckedChangeListener, NoSDCardAssist.SdCardStatusListener {
    public String TAG = "[STORAGE]CameraStoragePanelActivity";
    private CloudStorageFragment cloudStorageFragment;
    private PlaybackFragment playbackFragment;
    private EmptyFragment emptyFragment;
    /**
     * True while the cloud fragment is in front. onCreate sets it from mSelectedIndex and then
     * overrides it in each branch, and switchToFragment and switchToEmptyFragment update it later.
     * Back handling, the more button and the orientation checks all read it.
     */
    private boolean isCloudStorage = false;
    /**
     * Set once the placeholder fragment is shown. From then on, switchToEmptyFragment returns
     * early and onBackPressed goes straight to the default back behavior.
     */
    private boolean isEmptyFragment = false;

    /**
     * Cleared when the fold tracker reports a foldable with fold direction 0. It is never set back
     * to true, so the gravity listener stops unlocking rotation for the rest of this activity.
     */
    private boolean isSupportLandscape = true;
    /**
     * Created in onCreate after the SDK-provider check. Its window layout listener is added in
     * onStart and removed in onStop.
     */
    private FoldableManager mFoldableManager;

    /**
     * 重力信号监听器，用于横竖屏切换
     */
    private OrientationListener mOrientationListener;
    /**
     * 重力信号监听回调，触发时处理横竖屏切换
     */
    private final OrientationListener.OnChangedListener mOnChangedListener = orientation -> {
        // Unlocks rotation only when the sensor value disagrees with the requested orientation. A
        // value of 1 while the request is landscape, or 2 while it is portrait, sets UNSPECIFIED.
        // Example: with auto-rotate on and playback in front with canSwitchScreen true, a value of
        // 1 arriving while the request is SCREEN_ORIENTATION_LANDSCAPE clears the lock; any other
        // pairing changes nothing.
        boolean isSystemAutoRotateEnabled = isSystemAutoRotateEnabled();
        L.i(TAG, "isSystemAutoRotateEnabled=" + isSystemAutoRotateEnabled + " currentOrientation " + orientation + ",requestedOrientation=" + getRequestedOrientation());
        // Pads are excluded, and so is any state where the fold tracker has cleared
        // isSupportLandscape.
        if (isSystemAutoRotateEnabled && isSupportLandscape && !LargeScreenUtil.isPad()) {
            // Each fragment can veto rotation, but only the fragment in front, as told by
            // isCloudStorage, is asked.
            if (isCloudStorage && cloudStorageFragment != null && !cloudStorageFragment.canSwitchScreen()) {
                return;
            }
            if (!isCloudStorage && playbackFragment != null && !playbackFragment.canSwitchScreen()) {
                return;
            }
            if ((orientation == 1 && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    || (orientation == 2 && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                L.i(TAG, "OrientationListener OnChanged");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    };

    /**
     * 主题
     */
    private int mTheme = 1;

    /**
     * 需要显示的tab标识
     * 默认值为0，表示云存储tab
     * 如果值为1，则表示sd卡tab
     */
    private int mSelectedIndex = SELECTED_INDEX_CLOUD;
    private static final int SELECTED_INDEX_CLOUD = 0;
    private static final int SELECTED_INDEX_LOCAL = 1;
    /**
     * Only doorLock, compared case-insensitively, makes onCreate ask the micro service for custom
     * listeners. A null or empty extra falls back to camera.
     */
    private String mBizType = "camera";

    private RadioButton mSdcardRadioButton;

    private RadioButton mCloudRadioButton;

    /**
     * Cancel text view that initToolbar puts in the toolbar. It starts hidden and is shown only
     * while the time bar has a selection.
     */
    private TextView mTvCancel;
    /**
     * Updated by screenViewConfigurationChanged from both real and fake configuration changes.
     */
    private boolean isPortrait = true;

    // 自定义云跳转监听数据
    private ICameraStorageCustomListener mCloudCustomListener;

    // 自定义回看跳转监听数据
    private ICameraStorageCustomListener mPlaybackCustomListener;
    /**
     * Preference file named storage that remembers whether the more menu has ever been opened,
     * which decides the red dot.
     */
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Tab titles resolved in onCreate. A custom listener's title wins, and a string resource is
     * used when the listener returns an empty title.
     */
    private String mCloudTitle;
    private String mPlaybackTitle;
    private String mEmptyTitle;
    /**
     * Shared by the radio callbacks. It is set when checkRecordingAction reports onStop, so a
     * following onContinue does not revert the radio selection. It is reset at the start of each
     * check change and after each onContinue.
     */
    private boolean mOnStop = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_storage_panel_layout;
    }

    @Override
    protected RelativeLayout.LayoutParams getLayoutParamsForVideoView(boolean isPortrait) {
        // Portrait gives the video a 16:9 box as wide as the screen. Example: width 1080 gives
        // height 1080 * 9 / 16 = 607 with integer division. Landscape passes -1 for both sides,
        // which is MATCH_PARENT.
        if (isPortrait) {

            int screenWidth = getScreenWidth();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
            params.width = screenWidth;
            params.height = screenWidth * 9 / 16;
            return params;
        }

        return new RelativeLayout.LayoutParams(-1, -1);
    }

    private boolean isDoorLockBizType() {
        return "doorLock".equalsIgnoreCase(mBizType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so that CameraUIThemeUtils already holds the
        // chosen theme id when the base class runs. If reading fails, the fields keep the values
        // they already held.
        String supportedTabs = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            try {
                Bundle bundle = getIntent().getExtras();
                mTheme = BundleUtils.getIntFromBundle(bundle, "theme",
                        CameraUIThemeUtils.getCurrentThemeId());
                mSelectedIndex = BundleUtils.getIntFromBundle(bundle, "selectedIndex", SELECTED_INDEX_CLOUD);
                supportedTabs = getIntent().getStringExtra("tabs");
                mBizType = getIntent().getStringExtra("bizType");
            } catch (Exception e) {
                L.e(TAG, "onCreate," + e.getMessage());
                e.printStackTrace();
            }

            L.i(TAG, "onCreate, mTheme=" + mTheme + " mSelectedIndex=" + mSelectedIndex + " mSupportTabs=" + supportedTabs + " mBizType=" + mBizType);
            // A null or empty bizType extra becomes camera.
            if (TextUtils.isEmpty(mBizType)) {
                mBizType = "camera";
            }
            CameraUIThemeUtils.setCurrentThemeId(mTheme);
        }
        super.onCreate(savedInstanceState);

        sharedPreferencesUtil = new SharedPreferencesUtil(this, "storage");

        // Starts in portrait with a locked request; the gravity listener may clear the lock later.
        switchToPortrait();
        ScreenOrientationHelper.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        // Custom cloud and playback listeners come from the micro service only for the doorLock
        // business type. In every other case, including a null service or a null result,
        // DefaultCustomListenerImpl is used, so both listeners are non-null from here on.
        AbsStorageCustomPanelMicroService absStorageCustomPanelMicroService = (AbsStorageCustomPanelMicroService) MicroServiceManager.getInstance().findServiceByInterface(AbsStorageCustomPanelMicroService.class.getName());
        if (absStorageCustomPanelMicroService != null && isDoorLockBizType()) {
            mCloudCustomListener = absStorageCustomPanelMicroService.getCloudCustomListener(mDevId);
            mPlaybackCustomListener = absStorageCustomPanelMicroService.getPlaybackCustomListener(mDevId);
        }
        if (mCloudCustomListener == null) {
            mCloudCustomListener = new DefaultCustomListenerImpl(mDevId);
        }
        if (mPlaybackCustomListener == null) {
            mPlaybackCustomListener = new DefaultCustomListenerImpl(mDevId);
        }

        // For a device whose SDK provider is 1, a toast is shown and the camera is finished before
        // any UI is built. On that path the fold tracker, toolbar and fragments are never set up.
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            int sdkProvider = CameraConstant.getSdkProvider(deviceBean);
            L.i(TAG, "sdkProvider=" + sdkProvider);
            if (sdkProvider == 1) {
                CameraToastUtil.showToast(this, R.string.ipc_tutk_not_support);
                ActivityUtils.finishCamera();
                return;
            }
        }
        mFoldableManager = new FoldableManager();
        // The fold callback is posted to the UI thread before it touches the flags or orientation.
        // A foldable reporting direction 0 disables landscape for good and forces portrait.
        mFoldableManager.initWindowInfoTracker(this, (isFoldable, foldDirection) -> runOnUiThread(() -> {
            L.i(TAG, "FoldableManager callback foldable " + isFoldable + " foldDirection " + foldDirection);
            if (isFoldable && foldDirection == 0) {
                isSupportLandscape = false;
                switchToPortrait();
            }
        }));

        initToolbar();

        mCloudRadioButton = findViewById(R.id.storage_toolbar_rb_cloud_storage);
        mSdcardRadioButton = findViewById(R.id.storage_toolbar_rb_playback);

        // The model's support flags are only the starting point. A custom listener that does not
        // need product ability validation marks its tab as supported whatever the model says.
        boolean isSupportCloud = mPresenter.getModel().isSupportCloudStorage(mDevId);
        boolean isSupportSdcard = mPresenter.getModel().isSupportSdcardStorage(mDevId);
        mCloudTitle = getString(R.string.ipc_playbacks_cloud_storage_title);
        if (mCloudCustomListener != null) {
            if (!mCloudCustomListener.needsProductAbilityValidation()) {
                isSupportCloud = true;
            }
            mCloudTitle = mCloudCustomListener.getTitle(this);
            if (TextUtils.isEmpty(mCloudTitle)) {
                mCloudTitle = getString(R.string.ipc_playbacks_cloud_storage_title);
            }
            // The listener's choice about its top-right item is stored in the model for the cloud
            // tab's more button.
            mPresenter.getModel().setShowMorOfCloud(mCloudCustomListener.isShowTopRightItem());
        }
        mPlaybackTitle = getString(R.string.ipc_playbacks_local_sd_title);
        if (mPlaybackCustomListener != null) {
            if (!mPlaybackCustomListener.needsProductAbilityValidation()) {
                isSupportSdcard = true;
            }
            mPlaybackTitle = mPlaybackCustomListener.getTitle(this);
            if (TextUtils.isEmpty(mPlaybackTitle)) {
                mPlaybackTitle = getString(R.string.ipc_playbacks_local_sd_title);
            }

            mPresenter.getModel().setShowMorOfPlayback(mPlaybackCustomListener.isShowTopRightItem());
        }

        L.i(TAG, "isSupportCloud=" + isSupportCloud + " isSupportSdcard=" + isSupportSdcard);
        mEmptyTitle = getString(R.string.ipc_playbacks_not_support_title);
        emptyFragment = new EmptyFragment();
        cloudStorageFragment = new CloudStorageFragment();
        playbackFragment = new PlaybackFragment();
        // The requested index decides which fragment goes in front. For the playback tab, the more
        // button is set up at once from the model's playback flag.
        isCloudStorage = mSelectedIndex == SELECTED_INDEX_CLOUD;
        if (!isCloudStorage) {
            controlMoreVisible();
        }
        List<String> supportedTabList = null;

        // The optional tabs extra is a JSON string array that can only narrow support. local keeps
        // the SD-card tab and cloud keeps the cloud tab, and each still needs its earlier flag. An
        // array that is present but unparsable or empty hides both tabs. Example: tabs ["cloud"]
        // with both tabs supported leaves only cloud, so the single-cloud branch below runs.
        if (supportedTabs != null && !supportedTabs.isEmpty()) {
            try {
                supportedTabList = JSON.parseArray(supportedTabs, String.class);
            } catch (Exception e) {
                L.e(TAG, "onCreate, parse json error,supportTabs=" + null);
                e.printStackTrace();
            }
            if (supportedTabList != null && !supportedTabList.isEmpty()) {
                isSupportSdcard = supportedTabList.contains("local") && isSupportSdcard;
                isSupportCloud = supportedTabList.contains("cloud") && isSupportCloud;
            } else {
                isSupportSdcard = false;
                isSupportCloud = false;
            }
        }
        boolean isShowSdcard = isSupportSdcard;
        boolean isShowCloud = isSupportCloud;
        L.i(TAG, "isShowSdcard=" + isShowSdcard + " isShowCloud=" + isShowCloud);
        RadioGroup radioGroup = findViewById(R.id.storage_toolbar_radio_group);
        // Both tabs shown: both fragments are added hidden in one transaction, then
        // switchToFragment shows the requested one and caps the other at STARTED. The check is
        // made before the listener is attached, so the initial selection does not call
        // onCheckedChanged.
        if (isShowCloud && isShowSdcard) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, cloudStorageFragment).add(R.id.fragment_container, playbackFragment).hide(playbackFragment).hide(cloudStorageFragment).commit();
            if (isCloudStorage) {
                switchToFragment(cloudStorageFragment);
            } else {
                switchToFragment(playbackFragment);
            }
            radioGroup.setVisibility(View.VISIBLE);
            if (isCloudStorage) {
                radioGroup.check(R.id.storage_toolbar_rb_cloud_storage);
                mCloudRadioButton.setTypeface(null, Typeface.BOLD);
            } else {
                radioGroup.check(R.id.storage_toolbar_rb_playback);
                mSdcardRadioButton.setTypeface(null, Typeface.BOLD);
            }
            mSdcardRadioButton.setText(mPlaybackTitle);
            mCloudRadioButton.setText(mCloudTitle);
            radioGroup.setOnCheckedChangeListener(this);
        } else if (isShowSdcard) {
            isCloudStorage = false;
            TextView textView = findViewById(R.id.toolbar_title);
            textView.setVisibility(View.VISIBLE);
            textView.setText(mPlaybackTitle);
            mSdcardRadioButton.setText(mPlaybackTitle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, playbackFragment).hide(playbackFragment).commit();
            getSupportFragmentManager().beginTransaction().show(playbackFragment).commit();
        } else if (isShowCloud) {
            isCloudStorage = true;
            TextView textView = findViewById(R.id.toolbar_title);
            textView.setVisibility(View.VISIBLE);
            textView.setText(mCloudTitle);
            mCloudRadioButton.setText(mCloudTitle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, cloudStorageFragment).hide(cloudStorageFragment).commit();
            getSupportFragmentManager().beginTransaction().show(cloudStorageFragment).commit();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("devId", mDevId);
            emptyFragment.setArguments(bundle);
            isCloudStorage = false;
            isEmptyFragment = true;
            TextView textView = findViewById(R.id.toolbar_title);
            textView.setVisibility(View.VISIBLE);
            textView.setText(mEmptyTitle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, emptyFragment).commit();
        }
    }

    @Override
    protected void setSystemBarsPadding(View useingView) {
        // Applies only when the base class asks for system bar padding and edge-to-edge is forced.
        // The view then takes the bottom system bar inset as its bottom padding and keeps its
        // other padding.
        if (!isSystemBarsPadding()) {
            return;
        }
        Context context = MicroContext.getApplication();
        if (!Api35E2EUtil.forceEdge2Edge(context)) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(useingView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(
                        v.getPaddingLeft(),
                        v.getPaddingTop(),
                        v.getPaddingRight(),
                        systemInsets.bottom
                );
                // Returning CONSUMED stops the insets from being passed on to child views.
                return WindowInsetsCompat.CONSUMED;
            }
        });
    }

    /**
     * Replaces whichever storage fragment is shown with the placeholder. Once isEmptyFragment is
     * set, further calls do nothing. The hides, the add or show, and the flag changes all go into
     * one transaction committed at the end.
     */
    public void switchToEmptyFragment() {
        if (isEmptyFragment) {
            L.i(TAG, "switchToEmptyFragment: already in empty state");
            return;
        }

        L.i(TAG, "switchToEmptyFragment: switching to empty fragment");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();


        // Only fragments already added can be hidden in this transaction.
        if (cloudStorageFragment != null && cloudStorageFragment.isAdded()) {
            transaction.hide(cloudStorageFragment);
        }
        if (playbackFragment != null && playbackFragment.isAdded()) {
            transaction.hide(playbackFragment);
        }

        // 添加或显示 emptyFragment
        if (emptyFragment == null) {
            emptyFragment = new EmptyFragment();
        }

        // On the first call the placeholder is added with the device id as its argument. If
        // onCreate has already added it, it is only shown again.
        if (!emptyFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putString("devId", mDevId);
            emptyFragment.setArguments(bundle);
            transaction.add(R.id.fragment_container, emptyFragment);
        } else {
            transaction.show(emptyFragment);
        }

        TextView textView = findViewById(R.id.toolbar_title);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(mEmptyTitle != null ? mEmptyTitle : getString(R.string.ipc_playbacks_not_support_title));
        }

        // Hiding the radio group and the more button leaves no toolbar route back to a storage
        // tab.
        RadioGroup radioGroup = findViewById(R.id.storage_toolbar_radio_group);
        if (radioGroup != null) {
            radioGroup.setVisibility(View.GONE);
        }

        // 隐藏更多菜单按钮
        View moreButton = findViewById(R.id.storage_toolbar_fl_more);
        if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
        }

        isEmptyFragment = true;
        isCloudStorage = false;
        transaction.commit();
    }


    /**
     * Shows the given fragment at RESUMED and caps the other at STARTED, so only the front
     * fragment resumes while both stay added. Any argument other than cloudStorageFragment is
     * treated as the playback fragment. This relies on both fragments having been added, which
     * onCreate does in the transaction before its first call.
     */
    private void switchToFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment == cloudStorageFragment) {
            transaction.setMaxLifecycle(cloudStorageFragment, Lifecycle.State.RESUMED);
            transaction.show(cloudStorageFragment);
            transaction.setMaxLifecycle(playbackFragment, Lifecycle.State.STARTED);
            transaction.hide(playbackFragment);
            isCloudStorage = true;
        } else {
            transaction.setMaxLifecycle(playbackFragment, Lifecycle.State.RESUMED);
            transaction.show(playbackFragment);
            transaction.setMaxLifecycle(cloudStorageFragment, Lifecycle.State.STARTED);
            transaction.hide(cloudStorageFragment);
            isCloudStorage = false;
        }

        // Orientation handling runs before commit, while the transaction is still pending. The
        // canSwitchScreen query is skipped if the fragment is not yet added.
        if (isCloudStorage) {
            if (fragment.isAdded()) {
                switchScreen(cloudStorageFragment.canSwitchScreen());
            }
        } else {
            if (fragment.isAdded()) {
                switchScreen(playbackFragment.canSwitchScreen());
            }
        }

        // Refreshes the more button for the newly chosen tab.
        controlMoreVisible();

        transaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The gravity listener stops whenever the activity pauses, and only switchScreen turns it
        // back on.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fold tracking for window layout runs only between onStart and onStop.
        mFoldableManager.addWindowLayoutInfoListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFoldableManager.removeWindowLayoutInfoListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is created on the first resume and reused afterwards. switchScreen then
        // enables or disables it based on the fragment in front.
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationListener(this, mOnChangedListener);
        }

        boolean canSwitchScreen = isCloudStorage ? cloudStorageFragment.canSwitchScreen() : playbackFragment.canSwitchScreen();
        switchScreen(canSwitchScreen);
    }

    /**
     * Enables the gravity listener when rotation is allowed. Otherwise it stops the listener and
     * requests portrait, so a fragment that refuses rotation is not left waiting for sensor
     * changes.
     */
    private void switchScreen(boolean canSwitchScreen) {
        L.i(TAG, "switchScreen: " + canSwitchScreen);
        if (canSwitchScreen) {
            if (mOrientationListener != null) {
                mOrientationListener.enable();
            }
        } else {
            if (mOrientationListener != null) {
                mOrientationListener.disable();
            }
            switchToPortrait();
        }

    }

    @Override
    public void finish() {
        super.finish();
        L.i(TAG, "finish");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 10001, RESULT_OK and a DetectConfigSwitch extra passes the
        // new switch state to the cloud fragment. -1 is the fallback when the extra cannot be read
        // and is ignored.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("DetectConfigSwitch")) {
            int state = data.getIntExtra("DetectConfigSwitch", -1);
            L.i(TAG, "onActivityResult, ai detect result," + state);
            if (state != -1 && cloudStorageFragment != null) {
                cloudStorageFragment.setAIDetectConfigSwitchState(state);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenViewConfigurationChanged(newConfig);
    }

    /**
     * Simulates an orientation change without a real one. It builds a Configuration that carries
     * only the orientation, updates this activity's views, then forwards the flag to each added
     * storage fragment.
     */
    @Override
    public void fakeConfigurationChanged(boolean isLandscape) {
        Configuration configuration = new Configuration();
        configuration.orientation = isLandscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        screenViewConfigurationChanged(configuration);
        if (cloudStorageFragment != null && cloudStorageFragment.isAdded()) {
            cloudStorageFragment.fakeConfigurationChanged(isLandscape);
        }
        if (playbackFragment != null && playbackFragment.isAdded()) {
            playbackFragment.fakeConfigurationChanged(isLandscape);
        }
    }

    /**
     * In portrait, the status bar spacer keeps its computed height and full screen is cleared when
     * allowed. In landscape, the root content child stops fitting system windows, full screen is
     * set and the spacer collapses to 0. The toolbar top view is visible only in portrait.
     */
    private void screenViewConfigurationChanged(Configuration newConfig) {
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        L.d(TAG, "onConfigurationChanged,isPortrait=" + isPortrait);

        int statusHeight = containerPaddingTop();
        if (isPortrait) {
            if (operateWindowFullScreenFlag()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        } else {
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            View childView = contentView.getChildAt(0);
            childView.setFitsSystemWindows(false);
            if (operateWindowFullScreenFlag()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            statusHeight = 0;
        }

        adaptStatusBarForApi35(statusHeight);

        if (findViewById(R.id.toolbar_top_view) != null) {
            findViewById(R.id.toolbar_top_view).setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initSystemBarColor() {
        if (operateWindowFullScreenFlag()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Reads the ACCELEROMETER_ROTATION system setting, where only 1 counts as enabled. A missing
     * setting, which defaults to 0, or any exception counts as disabled.
     */
    private boolean isSystemAutoRotateEnabled() {
        try {
            int rotation = Settings.System.getInt(
                    MicroContext.getApplication().getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION,
                    0);
            return rotation == 1;
        } catch (Exception e) {
            L.d(TAG, "isSystemAutoRotateEnabled exception");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getCurrentThemeResId() {
        return CameraUIThemeUtils.getCurrentThemeResId();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return false;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        StatusBarCompat.setStatusBarColor(this, Color.BLACK);
        adaptStatusBarForApi35(containerPaddingTop());
        if (CameraUIThemeUtils.getCurrentThemeResId() == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme) {
            setDisplayHomeAsUpEnabled(com.calverex.smart.ipc.camera.ui.R.drawable.camera_storage_back_white, null);
        } else {
            setDisplayHomeAsUpEnabled(com.calverex.smart.ipc.camera.ui.R.drawable.camera_storage_back_black, null);
        }
        mTvCancel = setDisplayHomeAsCancel(view -> onBackPressed());
        mTvCancel.setVisibility(View.GONE);

        // The red dot stays until the more menu is opened for the first time. The preference keeps
        // it hidden across launches.
        findViewById(R.id.storage_toolbar_iv_more_red_point).setVisibility(isOpenMoreSet() ? View.GONE : View.VISIBLE);
        findViewById(R.id.storage_toolbar_fl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpenMoreSet(true);
                findViewById(R.id.storage_toolbar_iv_more_red_point).setVisibility(View.GONE);
                // The menu belongs to whichever fragment is in front. The result callbacks passed
                // here ignore their arguments.
                if (isCloudStorage) {
                    cloudStorageFragment.showRightMenu(v, (integer, aBoolean) -> {

                    });
                } else {
                    playbackFragment.showRightMenu(v, (integer, aBoolean) -> {

                    });
                }
            }
        });
    }

    /**
     * Sets the status bar spacer height, but only when the toolbar top view exists in the layout.
     */
    private void adaptStatusBarForApi35(int statusHeight) {
        View topView = findViewById(R.id.toolbar_top_view);
        View statusBar = findViewById(com.calverex.smart.ipc.camera.ui.R.id.v_status_bar);

        if (topView != null) {
            statusBar.setBackgroundColor(Color.BLACK);
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = statusHeight;
            statusBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns the status bar height when edge-to-edge is forced and 0 otherwise.
     */
    private int containerPaddingTop() {
        Context context = MicroContext.getApplication();
        if (!Api35E2EUtil.forceEdge2Edge(context)) {
            return 0;
        }
        return DensityUtil.getStatusBarHeight(this);
    }

    /**
     * Back is routed through the fragment in front, which may stop a recording first. The
     * activity's own back runs only when that fragment's RecordCallback reports onStop.
     */
    @Override
    public void onBackPressed() {
        // If empty fragment is showing, allow back press
        if (isEmptyFragment) {
            super.onBackPressed();
            return;
        }

        if (isCloudStorage) {
            if (cloudStorageFragment != null) {
                cloudStorageFragment.onBackPressed(new RecordCallback() {
                    @Override
                    public void onStop() {
                        super.onStop();
                        CameraStoragePanelActivity.super.onBackPressed();
                    }
                });
            }
        } else {
            if (playbackFragment != null) {
                playbackFragment.onBackPressed(new RecordCallback() {
                    @Override
                    public void onStop() {
                        super.onStop();
                        CameraStoragePanelActivity.super.onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    public IBasePresenter initPresenter() {
        return new StoragePresenter(mDevId);
    }

    /**
     * Uses the ipc_album_nav_title extra when it is non-empty, and a string resource otherwise.
     */
    @Override
    protected String getPageName() {
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("ipc_album_nav_title");
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        return getString(R.string.pps_flashback);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onSwitchToLandscape() {
        switchToLandscape();
    }

    @Override
    public void onSwitchToPortrait() {
        switchToPortrait();
    }

    @Override
    public RelativeLayout.LayoutParams onGetLayoutParamsForVideoView(boolean isPortrait) {
        return getLayoutParamsForVideoView(isPortrait);
    }

    @Override
    public int onGetScreenWidth() {
        return getScreenWidth();
    }

    @Override
    public int onGetScreenHeight() {
        return getScreenHeight();
    }

    @Override
    public void onShowLoading() {
        // Unlike showLoading, this path shows a cancellable dialog with an empty message.
        CameraDialogUtil.getInstance().showLoadingDialogWithCancel(this, "", true);
    }

    @Override
    public void onHideLoading() {
        hideLoading();
    }

    /**
     * Permission flags are stored in the model per tab. The more button is re-evaluated right
     * away, even when the changed tab is not the one in front.
     */
    @Override
    public void onHasWatchPermission(boolean isCloud, boolean hasPermission) {
        if (isCloud) {
            mPresenter.getModel().setHasCloudWatchPermission(hasPermission);
        } else {
            mPresenter.getModel().setHasSdcardWatchPermission(hasPermission);
        }
        controlMoreVisible();
    }

    @Override
    public void onHasControlPermission(boolean isCloud, boolean hasPermission) {
        if (isCloud) {
            mPresenter.getModel().setHasCloudControlPermission(hasPermission);
        } else {
            mPresenter.getModel().setHasSdcardControlPermission(hasPermission);
        }
        controlMoreVisible();
    }

    /**
     * Stores the playback menu item states. The button is refreshed only while playback is in
     * front, because otherwise controlMoreVisible reads the cloud flag.
     */
    @Override
    public void onPlaybackRightMenuItemStatus(boolean enableScreenshot, boolean enableRecord, boolean enbaleOptimizeUpload) {
        mPresenter.getModel().setPlaybackRightMenuItemStatus(enableScreenshot, enableRecord, enbaleOptimizeUpload);
        if (!isCloudStorage) {
            controlMoreVisible();
        }
    }

    /**
     * While a time bar range is selected, the back icon gives way to the cancel button and
     * orientation is locked. Clearing the selection unlocks orientation and restores the theme's
     * back icon.
     */
    @Override
    public void onTimeBarSelectStatus(boolean selected) {
        L.i(TAG, "onTimeBarSelectStatus,selected=" + selected);
        if (selected) {
            setNavigationIcon(null);
            mTvCancel.setVisibility(View.VISIBLE);
            ScreenOrientationHelper.lockScreenOrientation(this);
        } else {
            ScreenOrientationHelper.unlockScreenOrientation(this);
            mTvCancel.setVisibility(View.GONE);
            if (CameraUIThemeUtils.getCurrentThemeResId() == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme) {
                setDisplayHomeAsUpEnabled(com.calverex.smart.ipc.camera.ui.R.drawable.camera_storage_back_white, null);
            } else {
                setDisplayHomeAsUpEnabled(com.calverex.smart.ipc.camera.ui.R.drawable.camera_storage_back_black, null);
            }
        }
    }

    @Override
    public ICameraStorageCustomListener getCustomListener(boolean isCloudStorage) {
        // Both listeners are non-null once onCreate has passed its micro service lookup.
        if (isCloudStorage) {
            return mCloudCustomListener;
        }
        return mPlaybackCustomListener;
    }

    @Override
    public String getDevId() {
        return mDevId;
    }

    /**
     * Reads the model's more flag for the tab in front and shows or hides the toolbar more
     * container to match.
     */
    private void controlMoreVisible() {
        boolean isShowMore;
        if (isCloudStorage) {
            isShowMore = mPresenter.getModel().isShowMoreForCloud();
        } else {
            isShowMore = mPresenter.getModel().isShowMoreForPlayback();
        }
        L.i(TAG, "controlMoreVisible, showMore=" + isShowMore);
        findViewById(R.id.storage_toolbar_fl_more).setVisibility(isShowMore ? View.VISIBLE : View.GONE);
    }

    /**
     * A tab change is not applied at once; the fragment being left is asked first through
     * checkRecordingAction. Only onStop switches the fonts and the fragment. onContinue means the
     * user stays, so the previous tab is checked again with this listener detached to avoid
     * re-entering here. Example: while playback records, tapping cloud leads to onContinue and the
     * playback button is checked again.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Cleared for each new check so that an earlier tab change cannot block this one's revert.
        mOnStop = false;
        if (checkedId == R.id.storage_toolbar_rb_cloud_storage) {
            L.i(TAG, "onCheckedChanged, cloud");
            playbackFragment.checkRecordingAction(new RecordCallback() {
                @Override
                public void onStop() {
                    super.onStop();
                    L.i(TAG, "onCheckedChanged, cloud, onStop");
                    mOnStop = true;
                    mCloudRadioButton.setTypeface(null, Typeface.BOLD);
                    mSdcardRadioButton.setTypeface(null, Typeface.NORMAL);
                    switchToFragment(cloudStorageFragment);
                }

                @Override
                public void onContinue() {
                    super.onContinue();
                    L.i(TAG, "onCheckedChanged, cloud, onContinue");
                    if (!mOnStop) {
                        group.setOnCheckedChangeListener(null);
                        group.check(R.id.storage_toolbar_rb_playback);
                        group.setOnCheckedChangeListener(CameraStoragePanelActivity.this);
                    }
                    mOnStop = false;
                }
            });

        } else if (checkedId == R.id.storage_toolbar_rb_playback) {
            L.i(TAG, "onCheckedChanged, playback");
            cloudStorageFragment.checkRecordingAction(new RecordCallback() {
                @Override
                public void onStop() {
                    super.onStop();
                    L.i(TAG, "onCheckedChanged, playback, onStop");
                    mOnStop = true;
                    mCloudRadioButton.setTypeface(null, Typeface.NORMAL);
                    mSdcardRadioButton.setTypeface(null, Typeface.BOLD);
                    switchToFragment(playbackFragment);
                }

                @Override
                public void onContinue() {
                    super.onContinue();
                    L.i(TAG, "onCheckedChanged, playback, onContinue");
                    if (!mOnStop) {
                        group.setOnCheckedChangeListener(null);
                        group.check(R.id.storage_toolbar_rb_cloud_storage);
                        group.setOnCheckedChangeListener(CameraStoragePanelActivity.this);
                    }
                    mOnStop = false;
                }
            });

        }
    }

    /**
     * The model's no-SD-card flag is the inverse of hasSdcard. Rotation and the more button are
     * refreshed only while playback is in front.
     */
    @Override
    public void onSdCardStatusChanged(boolean hasSdcard) {
        L.i(TAG, "listenSdCardStatus,hasSdcard=" + hasSdcard);
        mPresenter.getModel().setHasNoSdcard(!hasSdcard);
        if (!isCloudStorage) {
            switchScreen(playbackFragment.canSwitchScreen());
            controlMoreVisible();
        }
    }
    /**
     * Defaults to false, so the red dot shows until the more menu is opened for the first time.
     */
    private boolean isOpenMoreSet() {
        return sharedPreferencesUtil.getBooleanValue("storage_open_more_set", false);
    }

    private void setOpenMoreSet(boolean open) {
        sharedPreferencesUtil.putBooleanValue("storage_open_more_set", open);
    }
}
