/*
 * Declares an abstract MicroService for file transfer running in the background. Callers start and
 * stop it and push progress updates to it in between.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.api.service.MicroService

abstract class AbsNoteFileTransferBackgroundService : MicroService() {

    abstract fun start()

    abstract fun stop()

    /**
     * Progress carries the percentage and speed as Doubles, plus the current file's name and its
     * index out of totalFileCount.
     */
    abstract fun updateProgress(
        percentage: Double,
        speed: Double,
        currentFileName: String,
        currentFileIndex: Int,
        totalFileCount: Int
    )

}
