/*
 * Declares the do-not-disturb, device list and privacy authorization calls. These cover a global
 * switch, timed schedules created, edited and removed by id, and the devices those schedules
 * cover. Results come back through IThingDataCallback or Business.ResultListener.
 */
package com.calverex.smart.personal.message.core.api

import com.calverex.sdk.personal.bean.UserExtraPropertyBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean
import com.calverex.smart.sdk.bean.privacy.AuthorizationType
import java.util.ArrayList

/**
 * Do-not-disturb schedules, LINE device lists and privacy switches.
 */
interface IThingSmartMessageSettingCore {

    fun onDestroy()

    fun nodisturbSetting(open: Boolean, callback: IThingDataCallback<Boolean>?)

    fun getNoDisturbStatus(callback: IThingDataCallback<Boolean>?)

    fun getNodisturbList(callback: IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>)

    fun getHomeDeviceListByIds(homeId: Long, listener: Business.ResultListener<List<LinePushDeviceBean>>?)

    /**
     * Times, device ids and loops travel as strings whose format the implementation defines; the
     * callback's Long has the same type as the id that editNodisturbAlarm and removeNodisturb
     * take.
     */
    fun noDisturbAddAlarm(startTime: String?, endTime: String?, devIds: String?, loops: String?, callback: IThingDataCallback<Long>?)

    /**
     * The same as noDisturbAddAlarm but without loops.
     */
    fun noDisturbAddOnceAlarm(startTime: String?, endTime: String?, devIds: String?, callback: IThingDataCallback<Long>?)

    fun editNodisturbAlarm(nodisturbAlarmId: Long, mStartTime: String?, mEndTime: String?, devIds: String?, loops: String?, callback: IThingDataCallback<Boolean>?)

    fun removeNodisturb(id: Long, callback: IThingDataCallback<Boolean>?)

    fun getPrivacyAuthorizationSwitch(type: AuthorizationType, listener: Business.ResultListener<ArrayList<UserExtraPropertyBean>>)

    /**
     * Settings go as one params String, while getPrivacyAuthorizationSwitch reads them by
     * AuthorizationType.
     */
    fun setPrivacyAuthorizationSwitch(params: String?, listener: Business.ResultListener<Boolean>?)

    fun getNoDisturbDeviceList(callback: IThingDataCallback<ArrayList<NodisturbDevicesBean>>?)
}
