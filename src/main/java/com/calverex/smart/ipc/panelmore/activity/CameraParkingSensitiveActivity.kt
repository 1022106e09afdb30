/*
 * Shows the collision event sensitivity choice for parking mode as a list backed by a
 * CameraParkingSensitivePresenter. Only check events are passed to the presenter. Resume, pause
 * and destroy go to the presenter after the superclass call, once onCreate has created it.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.ipc.camera.ui.R
import kotlin.jvm.JvmStatic

class CameraParkingSensitiveActivity : BaseListActivity() {

    private var mPresenter: CameraParkingSensitivePresenter? = null

    companion object {
        @JvmStatic
        fun getCameraParkingSensitiveActivityIntent(devId: String?, activity: Context?): Intent {
            return Intent(activity, CameraParkingSensitiveActivity::class.java).apply {
                putExtra("extra_camera_uuid", devId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // mDevId is read here only after super.onCreate has returned. The activity is passed for
        // both of the first two arguments.
        mPresenter = CameraParkingSensitivePresenter(this, this, mDevId)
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
     * Clicks and switches are dropped, so selections on this screen work only through onChecked.
     */
    override fun onClick(id: String?) {}

    override fun onSwitched(id: String?, isOpen: Boolean) {}

    override fun onChecked(id: String?, isChecked: Boolean) {
        // Before onCreate has set the presenter, the safe call skips this event.
        mPresenter?.onChecked(id, isChecked)
    }

    override fun getActivityTitle(): String {
        return getString(R.string.parking_collision_event_sensitivity)
    }
}
