/*
 * Holds a device identifier with left and right UUID strings, all immutable.
 */
package com.calverex.smart.earphone.enhance.bean

class DeviceInfoBean(val leftUUID:String, val rightUUID:String, val deviceId:String) {
}
