/*
 * Shows one camera's parking mode settings as a list, driven by a CameraParkingModePresenter that
 * is built in onCreate. Clicks, switches and checks go straight to the presenter. Resume, pause
 * and destroy are passed on only after the superclass has handled them.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.presenter.CameraParkingModePresenter
import kotlin.jvm.JvmStatic

class CameraParkingModeActivity : BaseListActivity() {

    private var mPresenter: CameraParkingModePresenter? = null

    companion object {
        /**
         * JvmStatic lets Java callers use this factory without going through the Companion object.
         * The device id goes under the "extra_camera_uuid" key.
         */
        @JvmStatic
        fun getGotoCameraParkingModeActivityIntent(devId: String?, context: Context?): Intent {
            return Intent(context, CameraParkingModeActivity::class.java).apply {
                putExtra("extra_camera_uuid", devId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built after super.onCreate so that mDevId is read after the base setup. Until this line
        // runs, every forwarded event is skipped by the safe calls.
        mPresenter = CameraParkingModePresenter(this, this, mDevId)
    }

    override fun onClick(id: String) = mPresenter?.onClick(id) ?: Unit

    override fun onSwitched(id: String, isOpen: Boolean) = mPresenter?.onSwitched(id, isOpen) ?: Unit
    override fun onChecked(id: String, isChecked: Boolean) = mPresenter?.onChecked(id, isChecked) ?: Unit

    override fun getActivityTitle(): String = getString(R.string.parking_mode_setting)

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
}
