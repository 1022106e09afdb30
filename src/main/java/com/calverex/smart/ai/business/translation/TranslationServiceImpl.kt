/*
 * Implements the translation service by handing each call, with its callback, to
 * TranslationManager, which does the work and reports results through that callback. Only two
 * calls change their arguments on the way: sendToNote parses its String id with toLong, and
 * destroy passes null to addListener instead of using a separate removal call.
 */
package com.calverex.smart.ai.business.translation

import com.calverex.smart.ai.business.translation.api.AbsTranslationService
import com.calverex.smart.ai.business.translation.api.ITranslationListener
import com.calverex.smart.ai.business.translation.bean.TranslationFile
import com.calverex.smart.ai.business.translation.bean.TranslationFilesParams
import com.calverex.smart.ai.business.translation.bean.TranslationResult
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack

class TranslationServiceImpl : AbsTranslationService() {

    override fun translate(originText: String, originLang: String, targetLang: String, callback: IRecordCallBack<TranslationResult>) {
        TranslationManager.translate(originText,originLang,targetLang,callback)
    }

    override fun sendToNote(fileId: String, callback: IRecordCallBack<String>) {
        // toLong throws NumberFormatException for text that is not a decimal Long, such as "12a",
        // so the exception reaches the caller and the callback is never handed to
        // TranslationManager.
        TranslationManager.sendToNote(fileId.toLong(),callback)
    }

    override fun getTranslationFiles(params: TranslationFilesParams, callback: IRecordCallBack<List<TranslationFile>>) {
        TranslationManager.getTranslationFiles(params,callback)
    }

    override fun getTranslationDetail(fileId: Long, maxAmplitudeCount: Int, callback: IRecordCallBack<TranslationFile>) {
        TranslationManager.getTranslationDetail(fileId,maxAmplitudeCount,callback)
    }

    override fun batchRemoveFiles(fileIds: List<Long>, callback: IRecordCallBack<Boolean>) {
        TranslationManager.batchRemoveFiles(fileIds,callback)
    }

    override fun addListener(listener: ITranslationListener?) {
        TranslationManager.addListener(listener)
    }

    override fun destroy() {
        // Reusing addListener with null means any release of the listener depends entirely on how
        // TranslationManager handles a null listener.
        TranslationManager.addListener(null)
    }
}
