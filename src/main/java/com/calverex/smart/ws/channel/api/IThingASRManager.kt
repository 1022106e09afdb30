/*
 * Declares a speech-recognition manager: init binds it to an IWSChannel, a home id, and the
 * audio's sample rate, channel and codec values, and results reach the IThingASRListener instances
 * added to it.
 */
package com.calverex.smart.ws.channel.api

import com.calverex.smart.ws.channel.api.listener.IThingASRListener

/**
 * Speech recognition over the speech channel.
 */
interface IThingASRManager {

    val isActive: Boolean

    fun init(wsChannel: IWSChannel, homeId: Long, sampleRate: Int, channel: Int, codec: Int)

    fun create(): Boolean

    fun dispose()

    fun startDetect(options: Map<String, String>): Boolean

    fun stopDetect()

    fun addListener(listener: IThingASRListener)

    fun removeListener(listener: IThingASRListener)
}
