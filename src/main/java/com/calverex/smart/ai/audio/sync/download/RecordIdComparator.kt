/*
 * Orders download tasks by recordId in natural string order; compareValues puts a null task or a
 * null id before any non-null id.
 */
package com.calverex.smart.ai.audio.sync.download

import kotlin.comparisons.compareValues

class RecordIdComparator : Comparator<AudioDownloadTask> {
    override fun compare(o1: AudioDownloadTask?, o2: AudioDownloadTask?): Int {
        return compareValues(o1?.recordId, o2?.recordId)
    }
}
