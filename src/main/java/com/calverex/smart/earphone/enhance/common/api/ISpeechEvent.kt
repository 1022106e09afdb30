/*
 * Callbacks that trace one voice-assistant request, keyed by requestId, through ASR, translation,
 * TTS and skill stages, plus OneVOne connection, quota and connection-loss signals that carry no
 * requestId.
 */
package com.calverex.smart.earphone.enhance.common.api

interface ISpeechEvent {
    fun sendEventStart(requestId: String, workflow: String)

    fun sendEventEnd(requestId: String)

    fun onAsrFinishEmpty(requestId: String)

    fun onTTSUpdate(requestId: String)

    fun onSpeechStart(requestId: String)

    fun onFirstTextStart(requestId: String)

    fun onSpeechEnd(requestId: String)

    fun onEventEnd(requestId: String)

    fun onRemoteAsrEnd(requestId: String, asrText: String)

    fun onLocalAsrStart(requestId: String)

    fun onTTSStart(requestId: String)

    fun onTTSEnd(requestId: String)

    fun onTranslationStart(requestId: String, originLang: String, targetLang: String)

    fun onTranslationEnd(requestId: String, translationText: String)

    /**
     * The language pair is nullable here, unlike onTranslationStart, so an empty result can still
     * be reported without languages.
     */
    fun onTranslationFinishEmpty(requestId: String, originLang: String?, targetLang: String?)

    fun onResponseError(requestId: String, type: String?, errorCode: String?, errorMsg: String?)

    fun onOneVOneConnectionStart()

    fun onOneVOneConnectionEnd()

    fun onOneVOneConnectionFailed(errorCode: String?, errorMsg: String?)

    /**
     * Passes both sid and requestId so a session can be tied to its request; onSessionReleased
     * takes the same pair.
     */
    fun onSessionAcquired(sid: String, requestId: String)

    fun onSessionReleased(sid: String, requestId: String)

    fun onInsufficientQuota()

    fun onSkillFinish(requestId: String)

    fun onConnectionLost()
}
