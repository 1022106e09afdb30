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
        checkDevId();
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(getLayoutId());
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
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
