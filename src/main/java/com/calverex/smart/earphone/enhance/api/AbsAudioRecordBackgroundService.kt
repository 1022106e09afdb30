/*
 * Only the signatures are fixed here. update takes the record and device ids plus an already
 * formatted time string, so formatting the time is the caller's job.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.api.service.MicroService

/**
 * Keeps a recording alive in the background (foreground service and its notification) while the
 * recorder runs: started, updated with the elapsed time, paused, resumed and stopped with it.
 */
abstract class AbsAudioRecordBackgroundService : MicroService() {
    abstract fun start()

    abstract fun update(recordId: String, devId: String, formatRecordTimeStr: String)

    abstract fun pause()

    abstract fun resume()

    abstract fun stop()
}
