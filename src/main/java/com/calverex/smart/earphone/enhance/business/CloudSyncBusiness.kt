/*
 * Fetches the user's cloud-sync switch data in one request that requires a session. The reply is
 * parsed into CloudSyncSwitchData for the listener.
 */
package com.calverex.smart.earphone.enhance.business

import com.calverex.smart.ai.audio.sync.bean.CloudSyncSwitchData
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business

class CloudSyncBusiness : Business() {
    private val API_CLOUD_SYNC_SWITCH_SAVE = "m.wearable.sync.switch.get"

    fun getCloudSyncSwitch(listener: ResultListener<CloudSyncSwitchData>) {
        val params = ApiParams(API_CLOUD_SYNC_SWITCH_SAVE, "1.0")
        // No post fields are added, so the request carries only the method name, the version and
        // the session requirement.
        params.setSessionRequire(true)
        asyncRequest(params, CloudSyncSwitchData::class.java, listener)
    }

}
