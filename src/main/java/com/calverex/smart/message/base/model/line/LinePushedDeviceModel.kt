/*
 * Wraps two message core calls: one loads the devices already set to push to LINE, and one saves a
 * new list of device ids. Each answer goes through the BaseModel handler with its own success and
 * failure ids, and a failure sends the business error code and message. onDestroy destroys the
 * message core.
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
 * The devices whose alarms go to LINE, and saving the final choice.
 */
class LinePushedDeviceModel(context: Context, handler: SafeHandler) : BaseModel(context, handler) {

    private val messageCore = PersonalMessageCore.newThingSmartMessageCore()

    fun getPushedDeviceList() {
        messageCore.getCheckedPushDeviceList(object : Business.ResultListener<List<LinePushDeviceBean?>?> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: List<LinePushDeviceBean?>?, apiName: String?) {
                resultError(WHAT_PUSHED_LIST_FAIL, bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: List<LinePushDeviceBean?>?, apiName: String?) {
                // Null entries are dropped and a null list becomes empty, so a success always
                // carries a list of non-null devices.
                resultSuccess(WHAT_PUSHED_LIST_OK, bizResult?.filterNotNull() ?: emptyList<LinePushDeviceBean>())
            }
        })
    }

    fun saveFinalPushDeviceList(devIds: List<String>) {
        messageCore.saveFinalPushDeviceList(devIds, object : Business.ResultListener<Boolean?> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                resultError(WHAT_SAVE_FAIL, bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                // WHAT_SAVE_OK carries the returned Boolean as is, which may be null or false.
                resultSuccess(WHAT_SAVE_OK, bizResult)
            }
        })
    }

    override fun onDestroy() {
        messageCore.onDestroy()
    }

    companion object {
        /**
         * Consecutive ids: success and failure for loading the list, then success and failure for
         * saving.
         */
        const val WHAT_PUSHED_LIST_OK = 32768
        const val WHAT_PUSHED_LIST_FAIL = 32769
        const val WHAT_SAVE_OK = 32770
        const val WHAT_SAVE_FAIL = 32771
    }
}
