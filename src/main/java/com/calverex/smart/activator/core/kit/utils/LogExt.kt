package com.calverex.smart.activator.core.kit.utils

import com.calverex.smart.android.common.utils.L

/**
 * Error log of the device setup screens.
 */
fun loge(msg: String, tag: String) {
    L.e(tag, msg)
}
