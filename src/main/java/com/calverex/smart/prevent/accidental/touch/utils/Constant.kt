/*
 * Shared constants for the prevent-accidental-touch feature: report and request type codes, the
 * report message type, a log tag, a timeout error code and two MQTT numbers.
 */
package com.calverex.smart.prevent.accidental.touch.utils

object Constant {

    const val REPORT_TYPE_UPDATE: Int = 0
    const val REPORT_TYPE_QUERY: Int = 1

    const val REQUEST_TYPE_UPDATE: String = "preventTouchCmd"
    const val REQUEST_TYPE_QUERY: String = "preventTouchQuery"

    const val MESSAGE_TYPE_REPORT: String = "preventTouchReport"

    const val TAG: String = "PreventAccidentalTouch"

    const val QUERY_TIME_OUT: String = "10071"

    const val MQTT_64:Int = 64
    const val MQTT_65:Int = 65
}
