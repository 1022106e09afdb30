/*
 * Shows one camera's alarm interval settings as a list and hands the list's events and lifecycle
 * to a CameraPIRAlarmIntervalPresenter. The companion builds the launch intent, onCreate creates
 * the presenter, and each resume, pause and destroy is forwarded after the superclass call.
 * Clicks, checks and progress changes reach the presenter, but switch events do not.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.camera.uiview.adapter.OnItemOperateListener
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.presenter.CameraPIRAlarmIntervalPresenter

class CameraPIRAlarmIntervalActivity : BaseListActivity(), OnItemOperateListener {

    /**
     * Stays null until onCreate runs, so every use is a safe call that does nothing before then.
     */
    private var mPresenter: CameraPIRAlarmIntervalPresenter? = null

    companion object {
        fun getActivityIntent(devId: String?, activity: Context?): Intent =
            Intent(activity, CameraPIRAlarmIntervalActivity::class.java).apply {
                putExtra("extra_camera_uuid", devId)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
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

    private fun initPresenter() {
        // Called only after super.onCreate has returned, so mDevId is read once the base class has
        // finished its own setup. The activity is passed as both of the first two arguments.
        mPresenter = CameraPIRAlarmIntervalPresenter(this, this, mDevId)
    }

    override fun getActivityTitle(): String? =
        getString(R.string.ipc_alarm_interval_set)

    /**
     * When the presenter is null, the Elvis to Unit keeps the result type Unit, which the listener
     * method requires.
     */
    override fun onClick(id: String?) = mPresenter?.onClick(id) ?: Unit

    override fun onSwitched(id: String?, isOpen: Boolean) {}

    override fun onChecked(id: String?, isChecked: Boolean) = mPresenter?.onChecked(id, isChecked) ?: Unit

    override fun onProgressChanged(id: String?, progress: Int) = mPresenter?.onProgressChanged(id, progress) ?: Unit
}
