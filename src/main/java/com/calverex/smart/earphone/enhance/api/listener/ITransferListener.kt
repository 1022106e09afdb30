/*
 * Reports upload progress per file id; the status argument defaults to -1 when omitted.
 */
package com.calverex.smart.earphone.enhance.api.listener

interface ITransferListener {
    fun onRecordTransferFileUploadEvent(fileId: String, progress: Int,uploadingStatus:Int = -1)
}
