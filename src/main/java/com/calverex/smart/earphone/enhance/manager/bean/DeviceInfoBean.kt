/*
 * Immutable holder of a device id plus left and right earpiece UUIDs, fixed at construction.
 */
package com.calverex.smart.earphone.enhance.manager.bean

class DeviceInfoBean (leftUUID : String, rightUUID : String, deviceId : String){

    /**
     *  左耳的UUID
     */
    val leftUUID : String = leftUUID

    /**
     *  右耳的UUID
     */
    val rightUUID : String = rightUUID

    /**
     *  设备id
     */
    val deviceId : String = deviceId
}
