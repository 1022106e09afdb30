package com.calverex.smart.sharedevice.message

/**
 * Posted on the SDK's event bus when a share is removed: the kind of share (2 = a Matter fabric)
 * and its index.
 */
data class SharedRemoveEvent(val type: Int, val index: Int)
