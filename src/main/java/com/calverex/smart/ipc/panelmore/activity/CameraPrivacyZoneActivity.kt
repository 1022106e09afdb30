/*
 * Shows one camera's privacy zone settings as a list and acts as the view for
 * CameraPrivacyZonePresenter. onCreate builds the presenter with this activity and the device id.
 * Clicks, switches and checks are then forwarded to it, and so are resume, pause and destroy, each
 * after the superclass call.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.contract.CameraPrivacyZoneContract
import com.calverex.smart.ipc.panelmore.presenter.CameraPrivacyZonePresenter
import kotlin.jvm.JvmStatic

class CameraPrivacyZoneActivity : BaseListActivity(),
    CameraPrivacyZoneContract.View {

    private var mPresenter: CameraPrivacyZonePresenter? = null

    companion object {

        @JvmStatic
        fun getGotoCameraPrivacyZoneActivityIntent(devId: String?, context: Context?): Intent {

            return Intent(context, CameraPrivacyZoneActivity::class.java).apply {

                putExtra("extra_camera_uuid", devId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The activity is given twice, and it implements CameraPrivacyZoneContract.View. The
        // presenter is created only after super.onCreate, so mDevId is read after the base setup.
        mPresenter = CameraPrivacyZonePresenter(
            this, this, mDevId)
    }

    /**
     * The Elvis to Unit gives these expression-bodied overrides a Unit result even when mPresenter
     * is still null.
     */
    override fun onClick(id: String?) = mPresenter?.onClick(id) ?: Unit

    override fun onSwitched(id: String?, isOpen: Boolean) = mPresenter?.onSwitched(id, isOpen) ?: Unit

    override fun onChecked(id: String?, isChecked: Boolean) = mPresenter?.onChecked(id, isChecked) ?: Unit

    override fun getActivityTitle(): String? = getString(R.string.ipc_privacy_zone_set)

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
        // Forwarded after super.onDestroy, so the presenter is told last.
        mPresenter?.onDestroy()
    }
}
