/*
 * Shows the collision alarm sensitivity setting as a list screen backed by a presenter built in
 * onCreate. Resume, pause, destroy and check changes on list items are passed to that presenter,
 * whereas clicks and switch changes have empty handlers. The companion factory makes the intent
 * that opens this screen and carries the device id in it.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.ipc.camera.ui.R

class CameraCollisionSensitiveActivity : BaseListActivity() {
    private var mPresenter: CameraCollisionSensitivePresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = CameraCollisionSensitivePresenter(this, this, mDevId)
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
        return getString(R.string.ipc_alarm_sensitivity)
    }
    companion object {
        @JvmStatic
        fun getCameraCollisionSensitiveActivityIntent(devId: String?, activity: Context?): Intent {
            val intent = Intent(activity, CameraCollisionSensitiveActivity::class.java)
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }
}
