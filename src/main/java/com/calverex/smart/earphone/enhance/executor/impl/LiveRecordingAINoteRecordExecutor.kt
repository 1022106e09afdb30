/*
 * Binds the AI note live-recording task to the mono 16K PCM executor. All audio handling comes
 * from the base class, and this class also declares IAudioReceiver.
 */
package com.calverex.smart.earphone.enhance.executor.impl

import com.calverex.smart.ai.audio.impl.task.LiveRecordingAINoteRecordTask
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.executor.AbsMonoPcm16KRecordExecutor

class LiveRecordingAINoteRecordExecutor(
    devId: String,
    recordParams: RecordParamsV2,
) : AbsMonoPcm16KRecordExecutor(devId, recordParams), IAudioReceiver {

    override fun TAG(): String {
        return "LiveRecordingAINoteRecordExecutor"
    }

    /**
     * This executor passes itself to the task, which receives its audio through it.
     */
    override fun createRecordTask(): IRecordTask {
        return LiveRecordingAINoteRecordTask(devId, this)
    }
}
