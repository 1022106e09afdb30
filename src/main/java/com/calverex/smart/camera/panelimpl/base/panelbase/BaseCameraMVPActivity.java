package com.calverex.smart.camera.panelimpl.base.panelbase;

import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.ipc.panel.api.base.basemvp.BaseMVPCompatActivity;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;

/**
 * A camera panel screen with a presenter: the device comes in the extra "extra_camera_uuid"
 * (checkDevId closes the screen when there is none; a screen that needs no device overrides it),
 * the theme is the camera theme of the moment (getCurrentThemeResId), set before the window is made.
 */
public abstract class BaseCameraMVPActivity<P extends IBasePresenter> extends BaseMVPCompatActivity<P> {
    protected String mDevId;
    /** Whether the device of the extra is known (its device bean exists). */
    protected boolean isExitDeviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        isExitDeviceBean = mDevId != null && ThingOSDevice.getDeviceBean(mDevId) != null;
        setTheme(getCurrentThemeResId());
        checkDevId();
        super.onCreate(savedInstanceState);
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

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    public String getDevId() {
        return mDevId;
    }
}
