/*
 * Behaves exactly like the phone-mic face-to-face executor and overrides only the log tag it
 * reports.
 */
package com.calverex.smart.earphone.enhance.executor.impl

import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2

class FaceToFaceAiNoteRecordExecutor(
    devId: String,
    recordParams: RecordParamsV2
) : FaceToFacePhoneMicRecordExecutor(devId, recordParams) {

    override fun TAG(): String = "FaceToFaceAiNoteRecordExecutor"
}
