/*
 * Receives pushed route information as PushRouteInfo objects through a single callback.
 */
package com.calverex.smart.earphone.enhance.api.listener

import com.calverex.smart.earphone.enhance.api.bean.ttt.PushRouteInfo

interface IPushRouteInfoListener {
    fun onPush(info: PushRouteInfo)
}
