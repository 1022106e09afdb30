/*
 * Declares the debug micro-service contract for earphone enhancement. Subclasses must implement
 * auto-test start, bookmarking records by request id, the VAD and ASR error log callbacks, and
 * playNext, while the trace hooks are optional.
 */
package com.calverex.smart.earphone.enhance.debug.api

import com.calverex.smart.api.service.MicroService

abstract class AbsEarphoneEnhanceDebugService : MicroService() {

    // 开启自动化测试
    abstract fun startAutoTest(isAutoStopRecord: Boolean)

    // 收藏记录
    abstract fun saveEvent(requestId: String)

    // 取消收藏记录
    abstract fun removeEvent(requestId: String)

    // vad日志监听
    abstract fun onVadProgress(msg: String)

    // asr 出错日志
    abstract fun onAsrResponseError(
        requestId: String,
        type: String?,
        errorCode: String?,
        errorMsg: String?
    )

    abstract fun playNext()

    /**
     * The trace hooks have empty bodies, so callers can invoke them on any subclass and nothing
     * happens unless a subclass overrides them.
     */
    open fun onTraceBeginSection(sectionName: String) {}

    open fun onTraceEndSection() {}

    open fun onTraceSetCounter(counterName: String, counterValue: Long) {}

    open fun onTraceBeginAsyncSection(methodName: String, cookie: Int) {}

    open fun onTraceEndAsyncSection(methodName: String, cookie: Int) {}
}
