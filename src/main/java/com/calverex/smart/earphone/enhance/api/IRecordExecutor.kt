/*
 * Declares a recording executor. It creates one or two record tasks and TTS players, runs a
 * start/pause/resume/stop lifecycle, and can be chained to a next executor. It also reports
 * whether amplitude and ASR are needed.
 */
package com.calverex.smart.earphone.enhance.api

import java.util.HashMap

interface IRecordExecutor {
    fun createRecordTask(): IRecordTask

    /**
     * Only the first task factory is non-null. The second task and both TTS player factories may
     * return null.
     */
    fun createRecordTask2(): IRecordTask?

    fun createTtsPlayer(): ITtsPlayer?

    fun createTtsPlayer2(): ITtsPlayer?

    fun onStart()

    fun onStop()

    fun onPause()

    fun onResume()

    /**
     * The next executor is nullable.
     */
    fun nextTask(next: IRecordExecutor?)

    fun setRecordTaskParams(params: HashMap<Any, Any>?)

    fun onDestroy()

    fun needAmplitude(): Boolean

    fun needAsr(): Boolean

}
