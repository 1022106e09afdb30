/*
 * Work unit that PollingCheckTool runs on ThingExecutor, given the params stored with it.
 */
package com.calverex.smart.ws.channel.listener

interface IPollingCheckTask {

    fun doTask(params: Map<String, Any>?)
}
