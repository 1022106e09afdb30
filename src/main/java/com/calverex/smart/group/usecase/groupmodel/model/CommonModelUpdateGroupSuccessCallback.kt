/*
 * Adapts a group update's success callback, which carries no value, into a ZigbeeGroupResult for
 * an optional caller callback, keyed by the builder's groupId.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.ZigbeeGroupResult
import com.calverex.smart.group.usecase.utils.statEvent
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback

class CommonModelUpdateGroupSuccessCallback(
    private val addFailList: List<String>,
    private val delFailList: List<String>,
    private val model: CommonModel,
    private val callback: IThingDataCallback<IGroupResult>?,
    private val errorCodes: MutableMap<String, Int>,
) : IResultCallback {
    override fun onSuccess() {
        // The statistics event is true only when no add or remove failed, so partial failures are
        // reported as unsuccessful.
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
     * No statistics event is recorded on error, and the code and message pass through unchanged.
     */
    override fun onError(code: String?, error: String?) {
        callback?.onError(code, error)
    }

}
