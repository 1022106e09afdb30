/*
 * Names the two paid reminder channels and the lowercase value sent to the cloud for each.
 */
package com.calverex.smart.message.base.activity.remind.usecase

/**
 * The paid reminder service: by phone call or by SMS.
 */
enum class ServerType(val value: String) {
    PHONE("phone"),
    SMS("sms")
}
