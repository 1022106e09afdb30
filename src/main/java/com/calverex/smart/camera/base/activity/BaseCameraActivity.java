/*
 * Base activity for camera screens. It reads the device id from the launch intent, checks it
 * against the known devices and closes the screen when the id does not resolve. initTheme runs
 * before the base onCreate. The resume and pause callbacks keep isFront current, and the home menu
 * item goes to homeBack, which subclasses may override. Helpers size the video area and lock the
 * orientation to landscape or portrait.
 */
package com.calverex.smart.camera.base.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * Base of the camera screens: the device comes in the extra "extra_camera_uuid" (isExitDeviceBean
 * tells whether the device is known; a screen given an unknown one closes); the screen sets
 * its theme itself (initTheme runs before the window is made) and the title bar's back goes to
 * homeBack.
 */
public abstract class BaseCameraActivity extends BaseActivity {
    /**
     * The device id from the extra; null when the screen was started without one.
     */
    protected String mDevId;
    /** Whether the device of the extra is known (its device bean exists). */
    protected boolean isExitDeviceBean;
    /** Whether the screen is in front (between onResume and onPause). */
    protected boolean isFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        isExitDeviceBean = mDevId != null && ThingOSDevice.getDeviceBean(mDevId) != null;
        // A missing id does not close the screen; only an id with no device bean does.
        if (mDevId != null && !isExitDeviceBean) {
            // a device the devices don't hold: the screen closes (its onCreate then sets up nothing)
            finish();
        }
        // finish() only schedules the close, so initTheme and super.onCreate still run for an
        // unknown device.
        initTheme();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so code run by the base pause already sees the screen as
        // not in front.
        isFront = false;
        super.onPause();
    }

    /** Sets the screen's theme; runs before the window is made. */
    protected void initTheme() {
    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    /** The title bar's back. */
    protected void homeBack() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            homeBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---- loading, screen size and orientation of the camera screens ----

    /** Shows the in-page loading indicator. */
    public void showLoading() {
        com.calverex.smart.uispecs.component.ProgressUtils.showLoadViewInPage(this);
    }

    public void hideLoading() {
        com.calverex.smart.uispecs.component.ProgressUtils.hideLoadingViewInPage();
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** The video area: the screen width at 16:9 in portrait, the whole screen in landscape. */
    public android.widget.RelativeLayout.LayoutParams getLayoutParamsForVideoView(boolean isPortrait) {
        if (isPortrait) {
            int width = getScreenWidth();
            // Integer arithmetic rounds down: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607
            // pixels of height.
            return new android.widget.RelativeLayout.LayoutParams(width, width * 9 / 16);
        }
        // -1 is MATCH_PARENT for both width and height.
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
}
