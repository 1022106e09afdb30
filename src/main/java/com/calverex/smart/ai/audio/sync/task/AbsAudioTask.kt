/*
 * Base type for queued audio jobs, each bound to one RecordFile.
 */
package com.calverex.smart.ai.audio.sync.task

import com.calverex.smart.ai.db.entity.RecordFile

abstract class AbsAudioTask(
    val recordFile: RecordFile
){

    abstract suspend fun execute()
}
