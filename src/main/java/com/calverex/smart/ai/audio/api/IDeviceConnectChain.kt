/*
 * Contract for a device connection chain: attach connection listeners and a record callback, start
 * connecting by index, stop, and end its use with onDestroy.
 */
package com.calverex.smart.ai.audio.api

import com.calverex.smart.earphone.enhance.api.IConnectionListener
import com.calverex.smart.earphone.enhance.api.IRecordCallBack
import com.calverex.smart.earphone.enhance.bean.DeviceInfoBean

interface IDeviceConnectChain {

    fun register(listener: IConnectionListener)
    fun unregister(listener: IConnectionListener)
    fun registerCallback(callback: IRecordCallBack<DeviceInfoBean>)
    fun startConnect(index: Int)
    fun stopConnect()
    fun onDestroy()
}
