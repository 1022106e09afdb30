/*
 * Sends asynchronous requests for paged message lists, for image keys for messages, and for
 * reading or updating user privacy properties. Each method builds an ApiParams from a file-private
 * constant and a version, and flags it as needing a session. It then adds post data and passes it
 * with its listener to an inherited async helper, which returns a MessageListBean, a list of beans
 * or a Boolean.
 */
package com.calverex.smart.personal.message.core.business

import com.calverex.sdk.personal.bean.UserExtraPropertyBean
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyBean
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyRequest
import com.calverex.smart.sdk.bean.message.MessageListBean
import java.util.ArrayList

class ThingSmartMessageBusiness : Business() {

    fun getMsgListBySrcIdByEncrypt(
        offset: Int,
        limit: Int,
        msgType: Int,
        msgSrcId: String?,
        callback: ResultListener<MessageListBean?>
    ) {
        // Paging is by offset and limit as given; the values are posted unchanged, with no range
        // check here.
        val apiParams = ApiParams(API_GET_MSG_LIST, "5.1")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("msgSrcId", msgSrcId)
        apiParams.putPostData("offset", offset)
        apiParams.putPostData("limit", limit)
        apiParams.putPostData("msgType", msgType)
        asyncRequest(apiParams, MessageListBean::class.java, callback)
    }

    fun getMsgEncryptImageKeyList(
        requestList: List<MessageEncryptImageKeyRequest?>?,
        listener: ResultListener<ArrayList<MessageEncryptImageKeyBean?>?>
    ) {
        val apiParams = ApiParams(GET_MSG_IMG_KEY, "1.0")
        apiParams.setSessionRequire(true)
        // The whole request list, possibly null, is posted under the one key input, and the reply
        // is parsed as a list of MessageEncryptImageKeyBean.
        apiParams.putPostData("input", requestList)
        asyncArrayList(apiParams, MessageEncryptImageKeyBean::class.java, listener)
    }

    fun getMsgListBySrcIdSplitEncryptImageKey(
        offset: Int,
        limit: Int,
        msgType: Int,
        msgSrcId: String?,
        callback: ResultListener<MessageListBean?>
    ) {
        // The API name and post data match getMsgListBySrcIdByEncrypt; only the version differs,
        // 5.2 instead of 5.1.
        val apiParams = ApiParams(API_GET_MSG_LIST, "5.2")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("msgSrcId", msgSrcId)
        apiParams.putPostData("offset", offset)
        apiParams.putPostData("limit", limit)
        apiParams.putPostData("msgType", msgType)
        asyncRequest(apiParams, MessageListBean::class.java, callback)
    }

    fun requestPrivacyAuthorizationStatus(code: String?, listener: ResultListener<ArrayList<UserExtraPropertyBean>>) {
        val apiParams = ApiParams(GET_AUTHORIZATION_STATUS, "2.0")
        apiParams.putPostData("code", code)
        apiParams.setSessionRequire(true)
        asyncArrayList(apiParams, UserExtraPropertyBean::class.java, listener)
    }

    fun updatePrivacyAuthorizationStatus(props: String?, listener: ResultListener<Boolean>?) {
        val apiParams = ApiParams(SET_AUTHORIZATION_STATUS, "2.0")
        // props is posted as one string, exactly as the caller supplied it; no encoding happens
        // here.
        apiParams.putPostData("props", props)
        apiParams.setSessionRequire(true)
        asyncRequestBoolean(apiParams, listener)
    }
}

/**
 * 消息中心，获取消息列表
 */
private const val API_GET_MSG_LIST = "thing.m.msg.list"

/**
 * 消息中心，获取批量获取秘钥
 */
private const val GET_MSG_IMG_KEY = "thing.m.ipc.biz.key.get"


/**
 * These constants are private at file level, so only code in this file can use them.
 */
private const val SET_AUTHORIZATION_STATUS = "thing.m.user.property.setting"

private const val GET_AUTHORIZATION_STATUS = "thing.m.user.properties.get"
