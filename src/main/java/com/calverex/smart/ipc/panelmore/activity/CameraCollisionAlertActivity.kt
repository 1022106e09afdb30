/*
 * Shows the collision alert settings as a list screen driven by a presenter made in onCreate. It
 * passes clicks, switch toggles and check changes on to the presenter, along with resume, pause
 * and destroy. The safe calls mean any callback that arrives before onCreate sets the presenter is
 * dropped. Callers get the launch intent from the companion factory.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.presenter.CameraCollisionAlertPresenter

class CameraCollisionAlertActivity : BaseListActivity() {
    private var mPresenter: CameraCollisionAlertPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = CameraCollisionAlertPresenter(this, this, mDevId)
    }

    /**
     * The id here is declared non-null, so a Java caller that passes null fails on entry with a
     * NullPointerException.
     */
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
        return getString(R.string.ipc_collision_alarm)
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
        fun getGotoCameraCollisionAlertActivityIntent(devId: String?, context: Context?): Intent {
            val intent = Intent(context, CameraCollisionAlertActivity::class.java)
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }
}
