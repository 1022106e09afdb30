/*
 * Specialises AbsMonoPcm16KRecordExecutor for AI-note call recording by giving it its own log tag
 * and a CallRecordingAINoteRecordTask.
 */
package com.calverex.smart.earphone.enhance.executor.impl

import com.calverex.smart.ai.audio.impl.task.CallRecordingAINoteRecordTask
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.executor.AbsMonoPcm16KRecordExecutor

class CallRecordingAINoteRecordExecutor(devId: String, recordParams: RecordParamsV2):AbsMonoPcm16KRecordExecutor(devId, recordParams),IAudioReceiver {


    override fun TAG(): String {
        return "CallRecordingAINoteRecordExecutor"
    }

    override fun createRecordTask(): IRecordTask {
        // The task receives this executor, which is also an IAudioReceiver, as its audio receiver.
        return CallRecordingAINoteRecordTask(devId, this)
    }

}
