/*
 * Bundles optional params with a task and a delay that defaults to zero and stays mutable.
 */
package com.calverex.smart.ws.channel.bean

import com.calverex.smart.ws.channel.listener.IPollingCheckTask

data class PollingCheckBean(
    val params: Map<String, Any>?,
    val task: IPollingCheckTask,
    var delay: Long = 0L
)
