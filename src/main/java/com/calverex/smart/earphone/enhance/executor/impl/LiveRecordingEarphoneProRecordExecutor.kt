/*
 * Binds the earphone Pro live-recording task to the mono 16K PCM executor, and adds a log tag.
 * Everything else is inherited unchanged.
 */
package com.calverex.smart.earphone.enhance.executor.impl

import com.calverex.smart.ai.audio.impl.task.LiveRecordingEarphoneProRecordTask
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.executor.AbsMonoPcm16KRecordExecutor

class LiveRecordingEarphoneProRecordExecutor(
    devId: String,
    recordParams: RecordParamsV2,
) : AbsMonoPcm16KRecordExecutor(devId, recordParams) {

    /**
     * The executor passes itself in, so the task can deliver audio back to it.
     */
    override fun createRecordTask(): IRecordTask {
        return LiveRecordingEarphoneProRecordTask(
            devId,
            this
        )
    }


    override fun TAG(): String {
        return "LiveRecordingEarphoneProRecordExecutor"
    }
}
