/*
 * Builds a session-bound request that reads device properties by device id. It passes the request
 * to the base Business class, which delivers the result asynchronously as a map.
 */
package com.calverex.smart.prevent.accidental.touch.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business

class PreventTouchBusiness : Business() {

    /**
     * 查询防误触接口，走的1.0接口。
     */
    fun getPreventAccidentalContact(
        deviceId: String,
        listener: ResultListener<Map<String, Any>>
    ) {
        // The request targets version 1.0 of the API named in isSupportApi.
        val params = ApiParams(isSupportApi, "1.0")
        params.setSessionRequire(true)
        params.putPostData("devId", deviceId)
        // Map values are requested as Any, so listeners must cast each entry themselves.
        asyncHashMap(params, Any::class.java, listener)

    }

    companion object {
        private val isSupportApi = "thing.m.device.biz.prop.get"
    }
}
