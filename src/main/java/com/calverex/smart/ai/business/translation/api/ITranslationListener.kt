/*
 * Receives the notice that a translation file's TTS conversion finished, with the file id and the
 * path of the result.
 */
package com.calverex.smart.ai.business.translation.api

interface ITranslationListener {

    // 翻译文件TTS转换结束通知
    fun onTextTranslateTtsCompleteEvent(fileId: Long, ttsPath: String)

}
