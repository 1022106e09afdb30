/*
 * Shows the auto lock screen setting as a list screen whose logic sits in a presenter built in
 * onCreate. The activity passes resume, pause, destroy and item check changes on to that
 * presenter, while taps and switch toggles do nothing here. Callers open it through the companion
 * factory, which puts the device id into the intent.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.ipc.camera.ui.R

class CameraAutoLockScreenActivity : BaseListActivity() {
    private var mPresenter: CameraAutoLockScreenPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built after the base onCreate has run, with the activity passed as both leading
        // arguments and mDevId as the device.
        mPresenter = CameraAutoLockScreenPresenter(this, this, mDevId)
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    override fun onClick(id: String?) {
    }

    override fun onSwitched(id: String?, isOpen: Boolean) {
    }

    override fun onChecked(id: String?, isChecked: Boolean) {
        mPresenter?.onChecked(id, isChecked)
    }

    override fun getActivityTitle(): String {
        return getString(R.string.ipc_auto_lock_screen_title)
    }

    companion object {
        @JvmStatic
        fun getCameraAutoLockScreenActivityIntent(devId: String?, activity: Context?): Intent {
            val intent = Intent(activity, CameraAutoLockScreenActivity::class.java)
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }
}
