package com.calverex.smart.earphone.enhance.api.listener

import com.calverex.smart.earphone.enhance.api.bean.ttt.BTConnectedParams
import com.calverex.smart.earphone.enhance.api.bean.ttt.BTConnectedStatus

/**
 * 藍芽能力
 */
interface IBTAbility {

    /**
     * 註冊
     */
    fun register()

    /**
     * 解除註冊
     */
    fun unregister()

    /**
     * 清除
     */
    fun clear()

    /**
     * 初始藍芽mac極位址
     * @param deviceId String 耳機或者穿戴設備
     * @param btMac String? 藍芽mac極位址
     */
    fun initBTMac(deviceId: String, btMac: String? = null)

    /**
     * 獲取藍芽連接狀態
     */
    fun getBTConnectedStatus(params: BTConnectedParams, callBack: IRecordCallBack<BTConnectedStatus>?)

}
