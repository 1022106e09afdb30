/*
 * Keeps the phone-mic face-to-face behaviour but builds its record task as a
 * LiveRecordingPhoneBluetoothRecordTask bound to this executor, and reports its own log tag.
 */
package com.calverex.smart.earphone.enhance.executor.impl

import com.calverex.smart.ai.audio.impl.task.LiveRecordingPhoneBluetoothRecordTask
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2

class FaceToFacePhoneBluetoothRecordExecutor(
    devId: String,
    recordParams: RecordParamsV2
) : FaceToFacePhoneMicRecordExecutor(devId, recordParams) {
    override fun createRecordTask(): IRecordTask {
        return LiveRecordingPhoneBluetoothRecordTask(devId, this)
    }

    override fun TAG(): String = "FaceToFacePhoneBluetoothRecordExecutor"
}
