/*
 * Shows a full-screen, bottom-aligned chooser where the user picks a wired or a wireless way, and
 * returns the pick to the caller as an activity result. openPage starts it for a result with code
 * 0x210. The wired row, the wireless row and the close icon each set result code 0x210 with one
 * boolean extra, then leave through BaseActivityUtils.back. The caller tells the three cases apart
 * by the extras: use_wired_type true or false for a choice, and cancel_choose true for the close
 * icon.
 */
package com.calverex.smart.activator.search.result.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.search.result.databinding.ActivatorActivityBleWiredChooseTypeBinding
import com.calverex.smart.base.R
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.BaseActivityUtils

class BleWiredWifiChooseTypeActivity : BaseActivity() {
    companion object {
        private const val TAG = "BlueWiredWifiChooseType"
        fun openPage(activity: Activity?) {

            // A null activity is only logged and nothing is started, so the caller gets no result
            // in that case.
            if (activity == null) {
                loge("activity == null ", TAG)
                return
            }
            val intent = Intent(activity, BleWiredWifiChooseTypeActivity::class.java)
            BaseActivityUtils.startActivityForResult(activity, intent, 0x210, 3, false)
        }

    }

    /**
     * Set in onCreate before any view is touched, so nothing may read it earlier.
     */
    private lateinit var mRootView: ActivatorActivityBleWiredChooseTypeBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView = ActivatorActivityBleWiredChooseTypeBinding.inflate(layoutInflater)
        setContentView(mRootView!!.root)
        mRootView.toolbar.addRightAction(
            ToolbarBean(
                ToolbarActionType.Icon,
                ToolbarIcon.CLOSE.resId,
                { back ->
                    val intent = Intent()
                    intent.putExtra("cancel_choose", true)
                    setResult(0x210, intent);
                    BaseActivityUtils.back(this@BleWiredWifiChooseTypeActivity, 3);
                }
            )
        )
        // The layout is set first, then the window is stretched and the two choice rows get their
        // click handlers.
        reSize()
        initView()
        mRootView.toolbar.getLeftAction(0)?.setContentDescription(getString(R.string.action_back))

    }

    override fun initSystemBarColor() {
        // The base system bar colouring is skipped only on SDK level 35 (VANILLA_ICE_CREAM); every
        // older or newer level still calls it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            super.initSystemBarColor()
        }
    }

    private fun reSize() {
        // Clears the decor padding, makes the window MATCH_PARENT in both directions with bottom
        // gravity, and writes the changed attributes back to the window.
        window.decorView.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }

    private fun initView() {
        mRootView.lvWiredWay.setOnClickListener {
            val intent = Intent()
            intent.putExtra("use_wired_type", true)
            setResult(0x210, intent);
            BaseActivityUtils.back(this@BleWiredWifiChooseTypeActivity, 3);
        }
        mRootView.lvWirelessWay.setOnClickListener {
            val intent = Intent()
            intent.putExtra("use_wired_type", false)
            setResult(0x210, intent);
            BaseActivityUtils.back(this@BleWiredWifiChooseTypeActivity, 3);
        }
    }

    override fun getPageName(): String {
        return TAG;
    }
}
