/*
 * Wraps three remote calls, each built as an ApiParams for a fixed API name at version 1.0, filled
 * with post fields and handed to the inherited asyncRequest with the class the reply is parsed
 * into. performTranslate starts a translation and yields a TranslationTaskDetail whose taskId is
 * what pollingTranslationResult takes to fetch that task's status and text. generateTTSFile stands
 * apart from the other two.
 */
package com.calverex.smart.ai.business.translation.business

import com.calverex.smart.ai.business.translation.bean.TranslationTaskDetail
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business

class AiTranslationBusiness : Business() {

    fun performTranslate(
        originText: String,
        originLang: String,
        targetLang: String,
        listener: ResultListener<TranslationTaskDetail>
    ) {
        val api = "m.wearable.text.translate.start"
        val params = ApiParams(api, "1.0")

        params.putPostData("q", originText)
        params.putPostData("from", originLang)
        params.putPostData("to", targetLang)
        this.asyncRequest(params, TranslationTaskDetail::class.java, listener)
    }

    fun pollingTranslationResult(
        taskId: String,
        listener: ResultListener<TranslationTaskDetail>
    ) {
        val api = "m.wearable.text.translate.result.get"
        val params = ApiParams(api, "1.0")
        // The taskId comes from the TranslationTaskDetail delivered by performTranslate, and the
        // reply has the same type, so it carries the task's current status and translation.
        params.putPostData("taskId", taskId)
        this.asyncRequest(params, TranslationTaskDetail::class.java, listener)
    }

    fun generateTTSFile(
        text: String,
        language: String,
        voiceId: String,
        speed: String,
        tone: String,
        listener: ResultListener<String>
    ) {
        val api = "m.wearable.text.timbre.url"
        val params = ApiParams(api, "1.0")
        params.putPostData("text", text)
        params.putPostData("language", language)
        params.putPostData("voiceId", voiceId)
        params.putPostData("speed", speed)
        params.putPostData("tone", tone)
        // Unlike the other two calls, the reply here is parsed as a plain String.
        this.asyncRequest(params, String::class.java, listener)
    }
}
