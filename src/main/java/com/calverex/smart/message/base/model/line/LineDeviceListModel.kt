/*
 * Asks the message setting core for a home's devices and hands the answer to the BaseModel handler
 * as a result message. Success sends WHAT_DEVICE_LIST_OK with the list, and failure sends
 * WHAT_DEVICE_LIST_FAIL with the error code and message. The setting core is created with the
 * model and destroyed in onDestroy.
 */
package com.calverex.smart.message.base.model.line

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.personal.message.core.api.PersonalMessageCore
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean

/**
 * The devices of a home that can push to LINE.
 */
class LineDeviceListModel(context: Context, handler: SafeHandler) : BaseModel(context, handler) {

    private val settingCore = PersonalMessageCore.newThingSmartMessageSettingCore()

    fun getHomeDeviceListByIds(homeId: Long) {
        settingCore.getHomeDeviceListByIds(homeId, object : Business.ResultListener<List<LinePushDeviceBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: List<LinePushDeviceBean>?, apiName: String?) {
                // Both parts of the error may be null when the response is missing.
                resultError(WHAT_DEVICE_LIST_FAIL, bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: List<LinePushDeviceBean>?, apiName: String?) {
                // A null list is sent as an empty list, so a success never carries null.
                resultSuccess(WHAT_DEVICE_LIST_OK, bizResult ?: emptyList<LinePushDeviceBean>())
            }
        })
    }

    override fun onDestroy() {
        settingCore.onDestroy()
    }

    companion object {
        /**
         * Result message ids that the handler's owner reads to tell success from failure.
         */
        const val WHAT_DEVICE_LIST_OK = 36864
        const val WHAT_DEVICE_LIST_FAIL = 36865
    }
}
