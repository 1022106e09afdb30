/*
 * Turns the Boolean outcome of a group update into a ZigbeeGroupResult for an optional callback
 * and records a statistics event on success; the Boolean value itself is never read.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.ZigbeeGroupResult
import com.calverex.smart.group.usecase.utils.statEvent
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback

class CommonModelUpdateGroupResultCallback(
    private val addFailList: List<String>,
    private val delFailList: List<String>,
    private val model: CommonModel,
    private val callback: IThingDataCallback<IGroupResult>?,
    private val errorCodes: MutableMap<String, Int>,
) : IThingResultCallback<Boolean> {
    override fun onSuccess(result: Boolean?) {
        // The event counts as a success only if both lists are empty, so one failed device in
        // either list makes it false.
        if(addFailList.isEmpty() && delFailList.isEmpty()){
            statEvent(model.builder, true)
        }else{
            statEvent(model.builder, false)
        }
        callback?.onSuccess(ZigbeeGroupResult(
            addFailList = addFailList,
            delFailList = delFailList,
            errorCodes = errorCodes,
            groupId = model.builder.groupId
        ))
    }

    /**
     * Errors are forwarded without recording any event.
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
        callback?.onError(errorCode, errorMessage)
    }

}
