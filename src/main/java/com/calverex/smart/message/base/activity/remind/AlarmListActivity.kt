/*
 * Lets the user pick which alarm kinds of one device trigger the paid phone-call or SMS reminder.
 * A caller opens it through launchForResult with the device and service type. onCreate reads them
 * back, fetches the device's alarm configs from the push core and fills the list. The select-all
 * label toggles every row in the shared configs list, which the adapter shows. Pressing back sends
 * the selected codes to the cloud and finishes only when that call returns, so the result reaches
 * the caller after the save.
 */
package com.calverex.smart.message.base.activity.remind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.message.R
import com.calverex.smart.message.base.activity.remind.adapter.AlarmListAdapter
import com.calverex.smart.message.base.activity.remind.usecase.ServerType
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.personal.message.core.api.PersonalMessageCore
import com.calverex.smart.personal.message.core.bean.WarnDeviceConfig
import com.calverex.smart.personal.message.core.bean.WarnNoticeExpr
import com.calverex.stencil.base.activity.BaseActivity
import java.util.ArrayList

/**
 * The alarm kinds of one device that remind by phone call or SMS. Leaving the page saves the
 * choice and returns the number chosen as extra "select".
 */
class AlarmListActivity : BaseActivity() {

    companion object {
        private const val DEVICE_ID = "deviceId"
        private const val SERVER_TYPE = "serverType"

        /**
         * The type travels as its enum name, which onCreate turns back with ServerType.valueOf;
         * the caller receives the outcome in onActivityResult under requestCode.
         */
        @JvmStatic
        fun launchForResult(activity: Activity, deviceId: String, serverType: ServerType, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, AlarmListActivity::class.java).apply {
                putExtra(DEVICE_ID, deviceId)
                putExtra(SERVER_TYPE, serverType.name)
            }, requestCode)
        }
    }

    private val pushCore = PersonalMessageCore.newThingSmartMessagePushCore()
    private val adapter = AlarmListAdapter()
    private var configs: List<WarnDeviceConfig> = emptyList()
    private var deviceId = ""
    private var serverType = ServerType.PHONE
    /**
     * Set only once the config list has arrived; onBackPressed saves nothing before that.
     */
    private var loaded = false

    override fun getPageName(): String = "AlarmListActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_alarm_list)
        initToolbar()
        title = getString(R.string.thing_alarm_list_title)
        setDisplayHomeAsUpEnabled()
        deviceId = intent.getStringExtra(DEVICE_ID) ?: ""
        // A missing extra falls back to PHONE; a name that is not a ServerType constant makes
        // valueOf throw.
        serverType = ServerType.valueOf(intent.getStringExtra(SERVER_TYPE) ?: ServerType.PHONE.name)
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        findViewById<TextView>(R.id.tvSelect).setOnClickListener {
            // Selects all if any row is still unselected, else clears all: with 2 of 3 selected
            // every row becomes selected, with 3 of 3 every row is cleared, and with no rows
            // nothing changes.
            val all = configs.any { !it.selected }
            configs.forEach { it.selected = all }
            adapter.notifyDataSetChanged()
        }
        // The service type goes to the cloud as its lowercase value, such as "phone"; a failure
        // leaves configs empty and loaded false.
        pushCore.getWarnDeviceConfig(gid(), serverType.value, deviceId, object : Business.ResultListener<ArrayList<WarnDeviceConfig>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<WarnDeviceConfig>?, apiName: String?) {
                NetworkErrorHandler.showErrorTip(this@AlarmListActivity, bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<WarnDeviceConfig>?, apiName: String?) {
                configs = bizResult ?: emptyList()
                loaded = true
                adapter.setData(configs)
            }
        })
    }

    private fun gid(): String {
        val familyService = MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        // The current home id as text, or "0" when no family service is registered.
        return (familyService?.currentHomeId ?: 0L).toString()
    }

    override fun onBackPressed() {
        // Without a loaded list, back acts as usual with no save and no result, so an empty
        // selection is never sent for a list that never arrived.
        if (!loaded) {
            super.onBackPressed()
            return
        }
        val expr = WarnNoticeExpr().apply {
            gid = gid()
            serverType = this@AlarmListActivity.serverType.value
            deviceId = this@AlarmListActivity.deviceId
            // Rows whose code is null are left out of the saved codes.
            codes = configs.filter { it.selected }.mapNotNull { it.code }
        }
        pushCore.updateWarnDeviceConfig(expr, object : Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                NetworkErrorHandler.showErrorTip(this@AlarmListActivity, bizResponse?.errorCode, bizResponse?.errorMsg)
                // Finishes without setResult, so the caller gets RESULT_CANCELED and no count.
                finish()
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                // Extra "select" holds the number of selected rows and is set only after the cloud
                // has confirmed the save.
                setResult(Activity.RESULT_OK, Intent().putExtra("select", configs.count { it.selected }))
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        pushCore.onDestroy()
    }
}
