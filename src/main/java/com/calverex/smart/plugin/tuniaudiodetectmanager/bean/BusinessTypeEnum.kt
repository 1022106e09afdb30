/*
 * Integer codes for the sync business type. Uploading reports 1, and the default is 0.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean

enum class BusinessTypeEnum(val value: Int) {
    BUSINESS_TYPE_DEFAULT(0),
    BUSINESS_TYPE_UPLOADING(1)
}
