/*
 * Reads a device's product category from its product config metadata, giving null whenever the
 * entry is missing or reading it throws.
 */
package com.calverex.smart.earphone.enhance.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.earphone.enhance.bean.AudioDeviceCategory
import com.calverex.smart.sdk.bean.DeviceBean

fun DeviceBean.getProductType() : AudioDeviceCategory? {
    try {
        val configMetas = productRefBean?.configMetas?.get("tyabiw4jrd") ?: return null
        val pt = JSON.parse(configMetas.toString())
        // A missing product_type reaches parse as the text "null".
        val type = (pt as? JSONObject)?.get("product_type").toString()
        return AudioDeviceCategory.parse(type)
    }catch (e: Throwable){
        return null
    }
}
