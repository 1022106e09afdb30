/*
 * Pairs a Double batteryValue with a needShow flag, both read-only.
 */
package com.calverex.smart.earphone.enhance.api.bean.ttt

data class PhoneBatteryInfo(val needShow: Boolean, val batteryValue: Double)
