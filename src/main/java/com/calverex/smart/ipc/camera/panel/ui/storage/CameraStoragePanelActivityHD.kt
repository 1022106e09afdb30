/*
 * Large-screen variant of the storage panel that hands orientation, layout and screen-size
 * decisions to a CameraPanelStyleDelegator. The delegator is created lazily with this activity as
 * both context and FakeConfigurator, and onCreate starts it before the base class runs. Switching
 * orientation updates the delegator first, then resizes the window to
 * getScreenWidth/getScreenHeight and shows or hides the status bar. Those sizes come from the base
 * class in pad landscape and from the delegator otherwise.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import com.calverex.smart.camera.base.pad.CameraPanelStyleDelegator
import com.calverex.smart.camera.base.pad.FakeConfigurator
import com.calverex.smart.camera.base.pad.FakeConfiguratorGetter
import com.calverex.smart.camera.uiview.utils.DensityUtil
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil
import com.calverex.stencil.base.activity.PadStyleAdapter

/**
 * 设备本地存储面板界面
 */
class CameraStoragePanelActivityHD : CameraStoragePanelActivity() , FakeConfiguratorGetter {
    /**
     * In landscape the DensityUtil area is used, falling back to {0, 0} when it is null; in
     * portrait the pad safe area is used.
     */
    override fun getSafeAreaSize(context: Context): IntArray {
        return if (delegator.isPadLandscape) {
            //横屏
            DensityUtil.getAreaSize(context) ?: intArrayOf(0, 0)
        } else {
            //竖屏
            LargeScreenUtil.getPadSafeArea(context)
        }
    }

    override fun isPadLandscape(): Boolean {
       return delegator.isPadLandscape
    }

    override fun getFakeConfigurator(): FakeConfigurator {
        return this
    }

    /**
     * Built on first access, which is normally delegator.onCreate in onCreate.
     */
    private val delegator: CameraPanelStyleDelegator by lazy {
        CameraPanelStyleDelegator(this, this)
    }

    override fun getCustomPadStyleAdapter(): PadStyleAdapter {
        return delegator.getCustomPadStyleAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The delegator is set up before super.onCreate so its style state exists when the base
        // activity builds its views.
        delegator.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun isDefaultScreenOrientation(): Boolean {
        return delegator.isDefaultScreenOrientation()
    }

    override fun getLayoutParamsForVideoView(portrait: Boolean): RelativeLayout.LayoutParams {
        // The delegator is called only for its effects; the returned params come from the base
        // class.
        delegator.getLayoutParamsForVideoViewNew(this, portrait)
        return super.getLayoutParamsForVideoView(portrait)
    }

    override fun operateWindowFullScreenFlag(): Boolean {
        return delegator.operateWindowFullScreenFlag()
    }

    /**
     * The order matters: the delegator changes orientation first so the resize below reads the new
     * width and height.
     */
    override fun switchToLandscape() {
        delegator.switchToLandscape()
        resetWindowSize()
        showStatusBar(false)
    }

    override fun switchToPortrait() {
        delegator.switchToPortrait()
        resetWindowSize()
        showStatusBar(true)

    }
    /**
     * Does nothing without a window. Otherwise it sizes the window to the overridden screen
     * getters, which depend on isPadLandscape.
     */
    private fun resetWindowSize() {
        val window = window
        if (window == null) {
            return
        } else {
            val layoutParams = window.attributes
            layoutParams.width = this.getScreenWidth()
            layoutParams.height = this.getScreenHeight()
            window.setAttributes(layoutParams)
            return
        }
    }
    /**
     * Visible in portrait, full screen in landscape; any exception from the decor view is printed
     * rather than thrown.
     */
    private fun showStatusBar(show: Boolean) {
        try {
            var decorView: View?
            if (show) {
                decorView = this.getWindow()?.getDecorView()
                decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

            } else {
                decorView = this.getWindow()?.getDecorView()
                decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Portrait pad sizes come from the delegator; landscape keeps the base measurement.
     */
    override fun getScreenWidth(): Int {
        return if (isPadLandscape()) super.getScreenWidth() else delegator.getScreenWidth()
    }

    override fun getScreenHeight(): Int {
        return if (isPadLandscape()) super.getScreenHeight() else delegator.getScreenHeight()
    }
}
