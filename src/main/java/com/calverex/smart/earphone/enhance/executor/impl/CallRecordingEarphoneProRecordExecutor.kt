/*
 * Specialises AbsStereoPcm16KRecordExecutor for earphone call recording by supplying its log tag
 * and a CallRecordingEarphoneProRecordTask.
 */
package com.calverex.smart.earphone.enhance.executor.impl

import com.calverex.smart.ai.audio.impl.task.CallRecordingEarphoneProRecordTask
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.executor.AbsStereoPcm16KRecordExecutor

class CallRecordingEarphoneProRecordExecutor (devId: String, recordParams: RecordParamsV2):AbsStereoPcm16KRecordExecutor(devId, recordParams),IAudioReceiver {
    override fun TAG(): String {
        return "CallRecordingEarphoneProRecordExecutor"
    }

    override fun createRecordTask(): IRecordTask {
        // The task receives this executor, which also implements IAudioReceiver, as its receiver.
        return CallRecordingEarphoneProRecordTask(devId, this)
    }

}
