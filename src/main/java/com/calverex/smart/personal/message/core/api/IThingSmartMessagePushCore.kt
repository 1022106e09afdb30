/*
 * Declares calls for alarm reminders by phone, SMS and system notice. They cover paged warn-device
 * lists and their config per gid and serverType, reminder counts and per-PushType switch state
 * with no-repeat settings. Results arrive through Business.ResultListener, whose type is non-null
 * here, or a nullable IThingDataCallback.
 */
package com.calverex.smart.personal.message.core.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.message.core.bean.AlarmTimesCount
import com.calverex.smart.personal.message.core.bean.WarnDeviceBean
import com.calverex.smart.personal.message.core.bean.WarnDeviceConfig
import com.calverex.smart.personal.message.core.bean.WarnNoticeExpr
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.push.AlarmRemindBean
import com.calverex.smart.sdk.bean.push.PushType
import java.util.ArrayList

/**
 * Alarm reminders by phone call, SMS and system notification: devices, packages, repeat minutes.
 */
interface IThingSmartMessagePushCore {

    fun onDestroy()

    /**
     * Paged by pageNo and pageSize, not by offset and limit as the message list calls are.
     */
    fun getWarnDeviceList(gid: String, serverType: String, pageNo: Int, pageSize: Int, listener: Business.ResultListener<WarnDeviceBean>)

    fun getWarnDeviceConfig(gid: String, serverType: String, deviceId: String, listener: Business.ResultListener<ArrayList<WarnDeviceConfig>>)

    fun updateWarnDeviceConfig(warnNoticeExpr: WarnNoticeExpr, listener: Business.ResultListener<Boolean>)

    fun getAlarmPhoneTimesCount(listener: Business.ResultListener<AlarmTimesCount>)

    /**
     * Unlike the phone count, the SMS count takes a notificationType string.
     */
    fun getAlarmSMSTimesCount(notificationType: String, listener: Business.ResultListener<AlarmTimesCount>)

    fun sendAlarmPhoneAudition(gid: String, listener: Business.ResultListener<Int>)

    fun getAlarmMiniAppCode(gid: String, serverType: String, listener: Business.ResultListener<String>)

    fun getNonRepeatRemindMinute(pushType: PushType, callback: IThingDataCallback<AlarmRemindBean>?)

    /**
     * The flag here is named check, while IThingSmartMessageCore.setPushSwitchStatusByType takes
     * isClose.
     */
    fun setSwitchStateByServer(pushType: PushType, check: Boolean, callback: IThingDataCallback<Boolean>?)

    /**
     * getNonRepeatRemindMinute reads the stored setting back as an AlarmRemindBean for the same
     * PushType.
     */
    fun setNonRepeatRemindByType(pushType: PushType, noRepeatRemindDuration: Int, callback: IThingDataCallback<Boolean>?)
}
