/*
 * Base activity that builds a camera panel screen in a fixed order. It reads the device id, sets
 * the theme and lets checkDevId close the screen, then runs the base onCreate and stops there if
 * the screen is finishing. Otherwise it sets the layout, creates and attaches the presenter, then
 * calls initView and initData. The presenter is told onDestroy when the screen goes. It also
 * supplies overridable defaults for system bar padding, tablet styling, video sizing and
 * orientation.
 */
package com.calverex.smart.camera.panelimpl.base.panelbase;

import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * A camera panel screen with a presenter: the device comes in the extra "extra_camera_uuid"
 * (checkDevId closes the screen when there is none; a screen that needs no device overrides it),
 * the theme is the camera theme of the moment (getCurrentThemeResId), set before the window is made.
 * The presenter is made first and given the screen (attachView), so the views that initView
 * builds can use it; initData then loads the data.
 */
public abstract class BaseCameraMVPActivity<P extends IBasePresenter> extends BaseActivity {
    protected P mPresenter;
    protected String mDevId;
    /** Whether the device of the extra is known (its device bean exists). */
    protected boolean isExitDeviceBean;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        isExitDeviceBean = mDevId != null && ThingOSDevice.getDeviceBean(mDevId) != null;
        setTheme(getCurrentThemeResId());
        // checkDevId may call finish(), which only schedules the close, so super.onCreate still
        // runs after it.
        checkDevId();
        super.onCreate(savedInstanceState);
        // A screen closed by checkDevId skips the layout, the presenter, initView and initData.
        // Those never run without a device id unless checkDevId is overridden.
        if (isFinishing()) {
            return;
        }
        setContentView(getLayoutId());
        // The cast is unchecked, so a presenter of another type is not caught here. null is
        // allowed and skips attaching.
        mPresenter = (P) initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    /** The theme of the screen. */
    public int getCurrentThemeResId() {
        return CameraUIThemeUtils.getCurrentThemeResId();
    }

    /** Closes the screen when no device came with it. */
    protected void checkDevId() {
        if (TextUtils.isEmpty(mDevId)) {
            finish();
        }
    }

    public abstract IBasePresenter initPresenter();

    protected abstract int getLayoutId();

    protected void initView(Bundle savedInstanceState) {
    }

    protected abstract void initData();

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public String getDevId() {
        return mDevId;
    }

    @Override
    protected void onDestroy() {
        // mPresenter is null when onCreate returned early, so the check covers a screen that
        // closed at once.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    // ---- screen size and orientation of the camera screens ----

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout set this way passes its content frame to setSystemBarsPadding, which does
        // nothing by default.
        setSystemBarsPadding(findViewById(android.R.id.content));
    }

    /** Pads a view for the system bars; a screen that draws under them overrides it. */
    protected void setSystemBarsPadding(android.view.View view) {
    }

    /** How the screen shows on a tablet; null: as on a phone. */
    public com.calverex.stencil.base.activity.PadStyleAdapter getCustomPadStyleAdapter() {
        return null;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** The video area: the screen width at 16:9 in portrait, the whole screen in landscape. */
    protected android.widget.RelativeLayout.LayoutParams getLayoutParamsForVideoView(boolean isPortrait) {
        if (isPortrait) {
            int width = getScreenWidth();
            // A 720-pixel-wide screen gives 720 * 9 / 16 = 405 pixels of height.
            return new android.widget.RelativeLayout.LayoutParams(width, width * 9 / 16);
        }
        return new android.widget.RelativeLayout.LayoutParams(-1, -1);
    }

    /** Whether turning the screen sets the window's full-screen flag. */
    protected boolean operateWindowFullScreenFlag() {
        return true;
    }

    protected void switchToLandscape() {
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void switchToPortrait() {
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** The toolbar's navigation icon (null: none). */
    public void setNavigationIcon(android.graphics.drawable.Drawable icon) {
        // With no toolbar, the icon is not set.
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(icon);
        }
    }

    /** This activity as a Context, for callers that hand it on (routers, web containers). */
    protected android.app.Activity mContext = this;
}
