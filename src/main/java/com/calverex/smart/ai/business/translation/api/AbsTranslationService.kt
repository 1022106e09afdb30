/*
 * Declares the translation micro-service contract: text translation, sending a file to notes,
 * paging and reading translation files, batch deletion, a listener hook and release. Every method
 * except addListener and destroy returns nothing and delivers its outcome through an
 * IRecordCallBack typed to that result.
 */
package com.calverex.smart.ai.business.translation.api

import com.calverex.smart.ai.business.translation.bean.TranslationFile
import com.calverex.smart.ai.business.translation.bean.TranslationFilesParams
import com.calverex.smart.ai.business.translation.bean.TranslationResult
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack

/**
 * sendToNote takes its file id as a String while getTranslationDetail and batchRemoveFiles take
 * Long ids, so a TranslationFile.fileId must be turned into text before sending it to notes.
 */
abstract class AbsTranslationService : MicroService() {

    /**
     * 根据传入的语言和文本进行翻译
     */
    abstract fun translate(originText: String, originLang: String, targetLang: String, callback: IRecordCallBack<TranslationResult>)

    /**
     * 发送到笔记
     */
    abstract fun sendToNote(fileId: String, callback: IRecordCallBack<String>)

    /**
     * 获取翻译列表分页数据
     */
    abstract fun getTranslationFiles(params: TranslationFilesParams, callback: IRecordCallBack<List<TranslationFile>>)

    /**
     * 获取翻译详情
     */
    abstract fun getTranslationDetail(fileId:Long, maxAmplitudeCount: Int, callback: IRecordCallBack<TranslationFile>)

    /**
     * 批量删除文本翻译文件
     */
    abstract fun batchRemoveFiles(fileIds:List<Long>, callback: IRecordCallBack<Boolean>)

    /**
     * 添加监听回调
     */
    abstract fun addListener(listener: ITranslationListener?)

    /**
     * 释放资源
     */
    abstract fun destroy()
}
