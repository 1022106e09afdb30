/*
 * Shows the parking recording method choice for one camera as a list backed by a
 * CameraParkingRecordModePresenter. Only check events reach the presenter, so clicks and switches
 * on this screen have no effect. Lifecycle calls are forwarded after the superclass call, once
 * onCreate has built the presenter.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.ipc.camera.ui.R
import kotlin.jvm.JvmStatic

class CameraParkingRecordModeActivity : BaseListActivity() {

    private var mPresenter: CameraParkingRecordModePresenter? = null

    companion object {
        @JvmStatic
        fun getCameraParkingRecordModeActivityIntent(devId: String?, activity: Context?): Intent {
            return Intent(activity, CameraParkingRecordModeActivity::class.java).apply {
                putExtra("extra_camera_uuid", devId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created after super.onCreate, so mDevId is read once the base class has run its own
        // onCreate.
        mPresenter = CameraParkingRecordModePresenter(this, this, mDevId)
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

    /**
     * Left empty, so row taps change nothing here, and neither do the switch events handled below.
     */
    override fun onClick(id: String?) {}

    override fun onSwitched(id: String?, isOpen: Boolean) {}

    override fun onChecked(id: String?, isChecked: Boolean) {
        // A null presenter makes this call a no-op.
        mPresenter?.onChecked(id, isChecked)
    }

    override fun getActivityTitle(): String {
        return getString(R.string.ipc_recording_method)
    }
}
