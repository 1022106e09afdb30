/*
 * Sends asynchronous requests that look up a FamilyGroupBean by device id or rule id, and that
 * mark messages of a given type as read, either by ids or all at once. Each method builds a
 * session-flagged ApiParams at version "1.0" from a companion constant. It then passes the params
 * with its listener to an inherited async helper.
 */
package com.calverex.smart.personal.message.core.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.message.core.bean.FamilyGroupBean

class MessageBusiness : Business() {

    fun getFamilyByDevice(devId: String?, l: ResultListener<FamilyGroupBean>?) {
        val apiParams = ApiParams(GET_FAMILY_BY_DEVICE, "1.0")
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId)
        asyncRequest(apiParams, FamilyGroupBean::class.java, l)
    }

    fun getFamilyByScene(ruleId: String?, l: ResultListener<FamilyGroupBean>?) {
        val apiParams = ApiParams(GET_FAMILY_BY_SCENE, "1.0")
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleId", ruleId)
        asyncRequest(apiParams, FamilyGroupBean::class.java, l)
    }

    fun readMessageList(msgType: Int, msgSrcIds: String?, listener: ResultListener<Boolean?>?) {
        val apiParams = ApiParams(API_MESSAGE_HAS_READ, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("msgType", msgType)
        // ids is added only for a non-null, non-empty string; for null or "" the request carries
        // msgType alone, so readMessageList(1, "", l) posts only msgType=1.
        msgSrcIds?.let {
            if (it.isNotEmpty()) {
                apiParams.putPostData("ids", it)
            }
        }
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * 全部已读消息
     * @param msgType
     * @param listener
     */
    fun readAllMessage(msgType: Int, listener: ResultListener<Boolean?>?) {
        val apiParams = ApiParams(API_MESSAGE_HAS_READ_ALL, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("msgType", msgType)
        asyncRequestBoolean(apiParams, listener)
    }

    companion object {
        /**
         * 读取全部消息的 api
         */
        private const val API_MESSAGE_HAS_READ_ALL = "thing.m.msg.read.all"

        /**
         * 读取消息的api
         */
        private const val API_MESSAGE_HAS_READ = "thing.m.msg.read.batch"

        const val GET_FAMILY_BY_DEVICE = "thing.m.device.family.get"

        const val GET_FAMILY_BY_SCENE = "thing.m.linkage.rule.queryFamilyName"
    }
}
