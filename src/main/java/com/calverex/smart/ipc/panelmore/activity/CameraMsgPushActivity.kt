/*
 * Shows the message push settings as a list screen whose logic lives in a presenter constructed in
 * onCreate. All three list callbacks, click, switch and check, go straight to the presenter, as do
 * resume, pause and destroy, and each lifecycle override calls its base method first. Other
 * screens build the launching intent through the companion factory and pass in the device id.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.presenter.CameraMsgPushPresenter

class CameraMsgPushActivity : BaseListActivity() {
    private var mPresenter: CameraMsgPushPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mDevId is read here, after the base onCreate has run, and the activity fills both of the
        // first two arguments.
        mPresenter = CameraMsgPushPresenter(this, this, mDevId)
    }

    override fun onClick(id: String) {
        mPresenter?.onClick(id)
    }

    override fun onSwitched(id: String, isOpen: Boolean) {
        mPresenter?.onSwitched(id, isOpen)
    }

    override fun onChecked(id: String, isChecked: Boolean) {
        mPresenter?.onChecked(id, isChecked)
    }

    override fun getActivityTitle(): String {
        return getString(R.string.ipc_message_push_setting)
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

    companion object {
        @JvmStatic
        fun getGotoCameraMsgPushActivityIntent(devId: String?, context: Context?): Intent {
            val intent = Intent(context, CameraMsgPushActivity::class.java)
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }
}
