/*
 * Reports the first stage of a speech request's workflow that did not complete as expected.
 * traceMissedStage reads the workFlow name and the nullable asr, nlg and tts flags of an
 * EventStage, then picks at most one StageMissed value. onStageMissed records that choice both as
 * a zero-length async trace section and as a log line.
 */
package com.calverex.smart.earphone.enhance.common.event

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.trace.TraceUtil

/**
 * Joins a name and a request id with '#', so "A#b" and "r1" become "A#b#r1".
 */
fun format(event: String, requestId: String) = "$event#$requestId"

/**
 * A null stage or an unrecognised workFlow reports nothing. For asr and nlg, a null flag maps to
 * the *_MISSED value and false maps to the *_END_MISSED value.
 */
fun traceMissedStage(requestId: String, event: SpeechEventManagerImpl.EventStage?) {
    event?.also {
        when (it.workFlow) {
            "asr" -> {
                when {
                    it.asr == null -> onStageMissed(
                        requestId,
                        SpeechEventManagerImpl.StageMissed.ASR_MISSED
                    )
                    it.asr == false -> onStageMissed(
                        requestId,
                        SpeechEventManagerImpl.StageMissed.ASR_END_MISSED
                    )
                }
            }
            /** workflow - "asr-llm"
             * asr
             * nlg
             */
            "asr-llm" -> {
                // The when stops at the first branch that matches, so an asr problem hides any nlg
                // problem: asr=false with nlg=null reports only ASR_END_MISSED.
                when {
                    it.asr == null || it.asr == false -> {
                        if (it.asr == null) onStageMissed(
                            requestId,
                            SpeechEventManagerImpl.StageMissed.ASR_MISSED
                        )
                        else onStageMissed(
                            requestId,
                            SpeechEventManagerImpl.StageMissed.ASR_END_MISSED
                        )
                    }
                    it.nlg == null -> {
                        onStageMissed(
                            requestId,
                            SpeechEventManagerImpl.StageMissed.NLG_MISSED
                        )
                    }
                    it.nlg == false -> {
                        onStageMissed(
                            requestId,
                            SpeechEventManagerImpl.StageMissed.NLG_END_MISSED
                        )
                    }
                }
            }
            /** workflow - "asr-llm-tts"
             * asr
             * nlg
             * tts
             */
            "asr-llm-tts" -> {
                when {
                    it.asr == null || it.asr == false -> {
                        if (it.asr == null) onStageMissed(
                            requestId,
                            SpeechEventManagerImpl.StageMissed.ASR_MISSED
                        )
                        else onStageMissed(
                            requestId,
                            SpeechEventManagerImpl.StageMissed.ASR_END_MISSED
                        )
                    }
                    it.nlg == null || it.nlg == false -> {
                        if (it.nlg == null) onStageMissed(
                            requestId,
                            SpeechEventManagerImpl.StageMissed.NLG_MISSED
                        )
                        else onStageMissed(
                            requestId,
                            SpeechEventManagerImpl.StageMissed.NLG_END_MISSED
                        )
                    }
                    // Unlike asr and nlg, tts reports TTS_MISSED whether the flag is null or
                    // false.
                    it.tts == null || it.tts == false -> {
                        onStageMissed(
                            requestId,
                            SpeechEventManagerImpl.StageMissed.TTS_MISSED
                        )
                    }
                }
            }
        }
    }

}

private fun onStageMissed(requestId: String, stage: SpeechEventManagerImpl.StageMissed) {

    // Begin and end run back to back with the same name and cookie, which leaves a zero-length
    // marker. Every stage uses the shared STAGE_MISSED cookie, so the name alone tells the request
    // and stage apart.
    TraceUtil.beginAsyncSection(
        format("${TraceTag.STAGE_MISSED.value}#${stage.desc}", requestId), TraceTag.STAGE_MISSED.cookie
    )
    TraceUtil.endAsyncSection(
        format("${TraceTag.STAGE_MISSED.value}#${stage.desc}", requestId), TraceTag.STAGE_MISSED.cookie
    )
    L.i("StageMissed", "$requestId missed the stage:${stage.desc}")
}
