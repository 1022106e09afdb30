/*
 * Reports a recording session's speech-to-text and translation toggle state to the cloud through
 * an EarphoneBusiness instance and logs the outcome. Nothing is returned to the caller, so a
 * failed report shows only in the log.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.earphone.enhance.business.EarphoneBusiness
import com.calverex.smart.earphone.enhance.business.enums.AsrToggleStatus

/**
 * ASR和翻译状态上报管理器
 */
object AsrStatusReportManager {
    private val TAG = AsrStatusReportManager::class.java.name

    // 使用懒加载
    private val business: EarphoneBusiness by lazy {
        // Created on the first report, not when the object is loaded.
        EarphoneBusiness()
    }

    /**
     * 上报语音转文本和翻译的开关状态
     *
     * @param recordId 录音会话ID
     * @param targetStatus 开关状态
     */
    fun reportToggleStatus(recordId: String, targetStatus: AsrToggleStatus) {
        // An empty ID is logged and skipped, and no request is made.
        if (recordId.isEmpty()) {
            L.w(TAG, "reportToggleStatus: recordId is empty, skip")
            return
        }

        try {
            // The enum's value is what gets sent, and the result arrives later in this listener
            // rather than being returned.
            business.toggleSttStatus(recordId, targetStatus.value, object : Business.ResultListener<Boolean> {
                override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, error: String?) {
                    L.e(TAG, "reportToggleStatus failed: targetStatus=$targetStatus, recordId=$recordId, error=$error")
                }

                override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, error: String?) {
                    L.d(TAG, "reportToggleStatus success: targetStatus=$targetStatus, recordId=$recordId")
                }
            })
        } catch (e: Exception) {
            // Only exceptions thrown while starting the call land here; failure responses go to
            // onFailure instead.
            L.e(TAG, "reportToggleStatus exception: targetStatus=$targetStatus, recordId=$recordId", e)
        }
    }
}
