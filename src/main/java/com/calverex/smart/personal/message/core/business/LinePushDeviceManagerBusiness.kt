/*
 * Sends asynchronous API requests for choosing push devices, toggling a notification switch by
 * type, and storing a state value built from uid, nativeUrl and appId. Each method builds an
 * ApiParams from a companion constant and version "1.0", adds post data, and passes it with the
 * caller's listener to an inherited async helper. That helper delivers a device list, a Boolean or
 * a String. The class keeps no state between calls.
 */
package com.calverex.smart.personal.message.core.business

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import java.util.ArrayList

/**
 * Line 消息推送相关服务类
 *
 */
class LinePushDeviceManagerBusiness : Business() {

    /**
     * 消息推送设备列表
     */
    fun getPushDeviceList(gId: Long, listener: ResultListener<ArrayList<LinePushDeviceBean>>) {
        val apiParams = ApiParams(PUSH_DEVICE_LIST, "1.0")
        apiParams.setSessionRequire(true)
        // The group id gId goes into the request through setGid rather than as a post data entry.
        apiParams.setGid(gId)
        asyncArrayList(apiParams, LinePushDeviceBean::class.java, listener)
    }

    /***
     * hint 提前保存选择好的设备，在加载推送列表，返回的 devIds 自动处于已选状态
     * @param devIds 需要设置在推送设备列表的设备id
     */
    fun savePushDeviceList(devIds: List<String?>, listener: ResultListener<Boolean?>?) {
        val apiParams = ApiParams(PUSH_DEVICE_BATCH_SAVE, "1.0")
        // The whole id list is posted under the single key devIds, and putPostData runs even when
        // the list is empty.
        apiParams.putPostData("devIds", devIds)
        asyncRequestBoolean(apiParams, listener)
    }

    fun getCheckedPushDeviceList(listener: ResultListener<ArrayList<LinePushDeviceBean?>?>?) {
        val apiParams = ApiParams(CHECKED_PUSH_DEVICE_LIST, "1.0")
        asyncArrayList(apiParams, LinePushDeviceBean::class.java, listener)
    }

    /***
     * 保存最终的已选设备列表
     * @param devIds 需要设置在推送设备列表的设备id
     */
    fun saveFinalPushDeviceList(devIds: List<String?>, listener: ResultListener<Boolean?>?) {
        val apiParams = ApiParams(PUSH_DEVICE_FINAL_SAVE, "1.0")
        // The post data has the same shape as in savePushDeviceList; only the API name differs,
        // naming the final save instead of the batch save.
        apiParams.putPostData("devIds", devIds)
        asyncRequestBoolean(apiParams, listener)
    }

    fun getPushSwitchStatusByType(type: Int, listener: ResultListener<Boolean?>?) {
        // Both apply blocks act on the same ApiParams in order, so they work like one block that
        // sets the session flag and then the type.
        val apiParams = ApiParams(GET_MSG_NOTICE_SWITCH_STATUS, "1.0").apply {
            setSessionRequire(true)
        }.apply {
            putPostData("type", type)
        }
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    fun setPushSwitchByType(type: Int, isClose: Boolean, listener: ResultListener<Boolean?>?) {
        val apiParams = ApiParams(LINE_MSG_NOTICE_SET, "1.0").apply {
            setSessionRequire(true)
        }.apply {
            putPostData("type", type)
            // isClose is posted under the key close, so passing true sends close=true for the
            // given type.
            putPostData("close", isClose)
        }
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    companion object {
        /***
         * 获取设备推送列表
         */
        const val PUSH_DEVICE_LIST = "thing.m.group.support.push.device.list"
        /***
         * 批量保存当前设备 id 选中推送列表
         */
        const val PUSH_DEVICE_BATCH_SAVE = "thing.m.my.checked.push.device.batch.save"
        const val CHECKED_PUSH_DEVICE_LIST = "thing.m.my.checked.push.device.list"
        const val PUSH_DEVICE_FINAL_SAVE = "thing.m.my.checked.push.device.final.save"
        const val LINE_MSG_NOTICE_SET = "thing.m.msg.notice.switch.setting"
        const val GET_MSG_NOTICE_SWITCH_STATUS = "thing.m.msg.notice.switch.status"

        /***
         * line 专用，获取line的 uuid
         */
        const val GET_LINE_OAUTH2_STATE = "thing.p.messier.state.identity.store"
    }

    fun getLineUUid(
        uid: String?,
        nativeUrl: String?,
        appId: Int,
        listener: ResultListener<String?>?
    ) {
        val apiParams = ApiParams(GET_LINE_OAUTH2_STATE, "1.0")
        // uid, nativeUrl and appId are packed into one JSONObject, which is posted as the single
        // value entry rather than as three separate keys; a null uid or nativeUrl is put as given.
        val jsonObject: JSONObject = JSONObject().apply {
            put("uid", uid)
            put("nativeUrl", nativeUrl)
            put("appId", appId)
        }
        jsonObject.toJSONString()
        apiParams.putPostData("value", jsonObject)
        asyncRequest(apiParams, String::class.java, listener)
    }


}
