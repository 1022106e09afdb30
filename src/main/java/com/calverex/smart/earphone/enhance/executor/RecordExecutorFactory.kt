/*
 * Turns a recording mode code plus a list of audio source codes into a RecordingType, then builds
 * the matching AbsRecordExecutor for a device. Callers first call getRecordType; when it returns
 * non-null, they pass that type, the device id and the parameters to newRecordExecutorInstance.
 * That method looks up a constructor lambda in a fixed read-only map and invokes it. The object
 * keeps no mutable state, so both calls depend only on their arguments.
 */
package com.calverex.smart.earphone.enhance.executor

import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.bean.RecordMode
import com.calverex.smart.earphone.enhance.bean.RecordingType
import com.calverex.smart.earphone.enhance.executor.impl.CallRecordingAINoteRecordExecutor
import com.calverex.smart.earphone.enhance.executor.impl.CallRecordingEarphoneProRecordExecutor
import com.calverex.smart.earphone.enhance.executor.impl.CallTranslationEarphoneProRecordExecutor
import com.calverex.smart.earphone.enhance.executor.impl.FaceToFaceAiNoteRecordExecutor
import com.calverex.smart.earphone.enhance.executor.impl.FaceToFaceEarphoneProRecordExecutor
import com.calverex.smart.earphone.enhance.executor.impl.FaceToFacePhoneBluetoothRecordExecutor
import com.calverex.smart.earphone.enhance.executor.impl.FaceToFacePhoneMicRecordExecutor
import com.calverex.smart.earphone.enhance.executor.impl.LiveRecordingAiGlassRecordExecutor
import com.calverex.smart.earphone.enhance.executor.impl.LiveRecordingAINoteRecordExecutor
import com.calverex.smart.earphone.enhance.executor.impl.LiveRecordingEarphoneProRecordExecutor
import com.calverex.smart.earphone.enhance.executor.impl.LiveRecordingPhoneBluetoothRecordExecutor
import com.calverex.smart.earphone.enhance.executor.impl.LiveRecordingPhoneMicRecordExecutor
import com.calverex.smart.earphone.enhance.executor.impl.TalkViaPhoneAndBluetoothDeviceRecordExecutor
import com.calverex.smart.earphone.enhance.executor.impl.TalkViaPhoneAndEarphoneProRecordExecutor

internal object RecordExecutorFactory {

    //存放录音任务的集合
    private val recordTaskMap = mapOf<RecordingType, (devId: String, recordParamsV2: RecordParamsV2) -> AbsRecordExecutor>(
        RecordingType.LIVE_RECORDING_PHONE_MIC to { devId, recordParams ->
            LiveRecordingPhoneMicRecordExecutor(devId, recordParams)
        },
        RecordingType.LIVE_RECORDING_PHONE_BLUETOOTH to { devId, recordParams ->
            LiveRecordingPhoneBluetoothRecordExecutor(devId, recordParams)
        },
        RecordingType.LIVE_RECORDING_EARPHONE_PRO to { devId, recordParams ->
            LiveRecordingEarphoneProRecordExecutor(devId, recordParams)
        },
        RecordingType.LIVE_RECORDING_AI_NOTE to { devId, recordParams ->
            LiveRecordingAINoteRecordExecutor(devId, recordParams)
        },
        RecordingType.LIVE_RECORDING_AI_GLASS to { devId, recordParams ->
            LiveRecordingAiGlassRecordExecutor(devId, recordParams)
        },
        RecordingType.CALL_RECORDING_EARPHONE_PRO to { devId, recordParams ->
            CallRecordingEarphoneProRecordExecutor(devId, recordParams)
        },
        RecordingType.CALL_RECORDING_AI_NOTE to { devId, recordParams ->
            CallRecordingAINoteRecordExecutor(devId, recordParams)
        },
        RecordingType.FACE_TO_FACE_TRANSLATION_EARPHONE_PRO to { devId, recordParams ->
            FaceToFaceEarphoneProRecordExecutor(devId, recordParams)
        },
        RecordingType.FACE_TO_FACE_TRANSLATION_PHONE_MIC to { devId, recordParams ->
            FaceToFacePhoneMicRecordExecutor(devId, recordParams)
        },
        RecordingType.FACE_TO_FACE_TRANSLATION_PHONE_BLUETOOTH to { devId, recordParams ->
            FaceToFacePhoneBluetoothRecordExecutor(devId, recordParams)
        },
        RecordingType.FACE_TO_FACE_TRANSLATION_AI_NOTE to { devId, recordParams ->
            FaceToFaceAiNoteRecordExecutor(devId, recordParams)
        },
        RecordingType.TALK_VIA_PHONE_AND_BLUETOOTH to { devId, recordParams ->
            TalkViaPhoneAndBluetoothDeviceRecordExecutor(devId, recordParams)
        },
        RecordingType.TALK_VIA_PHONE_AND_EARPHONE_PRO to { devId, recordParams ->
            TalkViaPhoneAndEarphoneProRecordExecutor(devId, recordParams)
        },
        RecordingType.CALL_TRANSLATION_EARPHONE_PRO to { devId, recordParams ->
            CallTranslationEarphoneProRecordExecutor(devId, recordParams)
        }
    )

    /**
     * 获取当前录音的类型
     * @param recordType 录音模式
     * @param audioSources 音源类型，使用AudioSource.xxxx来确定
     */
    fun getRecordType(recordType: Int, audioSources: List<Int>): RecordingType? {
        // The branches are tried in order, and only the first mode that matches is entered. If the
        // mode matches but no source case inside it does, the code does not try later branches. It
        // falls through to the final return null. For example, CALL_RECORDING with GLASS_16K_MONO
        // yields null.
        when {
            //通话录音
            recordType == RecordMode.CALL_RECORDING.value -> {
                // Only the first source in the list decides the result, and any further entries
                // are ignored. An empty list throws IndexOutOfBoundsException here, and the same
                // happens in every branch except the phone-and-device talk branch.
                val audioSource = audioSources[0]
                /* 我们只能通过录音模式和音源类型这两个维度来区分设备。

                    通话录音目前只有 AINote 和 EarphonePro.

                     - AINote 音源类型有2种： AudioSource.NOTE_16K_STEREO 和 AudioSource.NOTE_16K_MONO
                     - EarphonePro 音源类型有1种： AudioSource.EARPHONE_PRO_16K_STEREO

                     所以对于通话录音，我们可以通过音源的类型来进行对应的区分。
                */
                when {
                    // The stereo and mono note sources both resolve to the same AI note type, so
                    // the channel count does not change which executor is chosen.
                    audioSource == AudioSource.NOTE_16K_STEREO.value || audioSource == AudioSource.NOTE_16K_MONO.value -> return RecordingType.CALL_RECORDING_AI_NOTE
                    audioSource == AudioSource.EARPHONE_PRO_16K_STEREO.value -> return RecordingType.CALL_RECORDING_EARPHONE_PRO
                }
            }
            //现场录音
            recordType == RecordMode.LIVE_RECORDING.value -> {
                val audioSource = audioSources[0]
                /* 现场录音的音源类型，请看下面的代码
                 */
                when {
                    // The same source value appears under several modes. For example,
                    // SYSTEM_BLUETOOTH_16K_MONO resolves to LIVE_RECORDING_PHONE_BLUETOOTH here
                    // but to FACE_TO_FACE_TRANSLATION_PHONE_BLUETOOTH under the face-to-face mode.
                    // The mode must therefore be matched before the source.
                    audioSource == AudioSource.SYSTEM_BLUETOOTH_16K_MONO.value -> return RecordingType.LIVE_RECORDING_PHONE_BLUETOOTH
                    audioSource == AudioSource.SYSTEM_PHONE_MIC_16K_MONO.value -> return RecordingType.LIVE_RECORDING_PHONE_MIC
                    audioSource == AudioSource.EARPHONE_PRO_16K_MONO.value -> return RecordingType.LIVE_RECORDING_EARPHONE_PRO
                    // Note sources map to a different type under each of three modes: call
                    // recording, live recording and face-to-face translation.
                    audioSource == AudioSource.NOTE_16K_STEREO.value || audioSource == AudioSource.NOTE_16K_MONO.value -> return RecordingType.LIVE_RECORDING_AI_NOTE
                    audioSource == AudioSource.GLASS_16K_MONO.value -> return RecordingType.LIVE_RECORDING_AI_GLASS
                }
            }
            //耳机当面翻译
            recordType == RecordMode.FACE_TO_FACE_TRANSLATION_EARPHONE_PRO.value -> {
                val audioSource = audioSources[0]
                when {
                    // EARPHONE_PRO_DOUBLE_16K_MONO is the only source this mode accepts; any other
                    // first source leads to null.
                    audioSource == AudioSource.EARPHONE_PRO_DOUBLE_16K_MONO.value -> return RecordingType.FACE_TO_FACE_TRANSLATION_EARPHONE_PRO
                }
            }
            //当面说
            recordType == RecordMode.FACE_TO_FACE_TRANSLATION.value -> {
                // This mode has no earphone-pro case. An EARPHONE_PRO source here returns null;
                // the earphone-pro face-to-face type is reached only through its own mode code.
                val audioSource = audioSources[0]
                when {
                    audioSource == AudioSource.SYSTEM_BLUETOOTH_16K_MONO.value -> return RecordingType.FACE_TO_FACE_TRANSLATION_PHONE_BLUETOOTH
                    audioSource == AudioSource.SYSTEM_PHONE_MIC_16K_MONO.value -> return RecordingType.FACE_TO_FACE_TRANSLATION_PHONE_MIC
                    audioSource == AudioSource.NOTE_16K_STEREO.value || audioSource == AudioSource.NOTE_16K_MONO.value -> return RecordingType.FACE_TO_FACE_TRANSLATION_AI_NOTE
                }
            }
            //电话对话
            recordType == RecordMode.TALK_VIA_PHONE_AND_DEVICE.value -> {
                // This branch scans the whole list instead of reading index 0, so the source can
                // appear at any position. For example, a list containing SYSTEM_PHONE_MIC_16K_MONO
                // and then EARPHONE_PRO_16K_MONO gives the earphone-pro type. This branch never
                // returns null, and it never throws on an empty list.
                return if (audioSources.contains(AudioSource.EARPHONE_PRO_16K_MONO.value)) {
                    RecordingType.TALK_VIA_PHONE_AND_EARPHONE_PRO
                } else {
                    // Any list without EARPHONE_PRO_16K_MONO, including an empty one, falls back
                    // to the Bluetooth variant.
                    RecordingType.TALK_VIA_PHONE_AND_BLUETOOTH
                }
            }
            //通话同传
            recordType == RecordMode.CALL_TRANSLATION.value -> {
                val audioSource = audioSources[0]
                // The when uses a subject, so the case matches only if the first source equals
                // EARPHONE_PRO_16K_STEREO; any other value leads to null.
                when (audioSource) {
                    AudioSource.EARPHONE_PRO_16K_STEREO.value -> return RecordingType.CALL_TRANSLATION_EARPHONE_PRO
                }
            }
        }

        // Reached when the mode code is not one of the six handled modes, or when a handled mode's
        // source case did not match. Callers must treat null as an unsupported combination.
        return null
    }

    /**
     * 获取对应录音类的实例化对象
     * @param recordingType 录音类别
     *
     */
    fun newRecordExecutorInstance(recordingType: RecordingType, devId: String, recordParams: RecordParamsV2): AbsRecordExecutor {
        // The map holds 14 entries, one for each type that getRecordType can return, so any
        // non-null result of that method resolves here. A type without an entry throws
        // IllegalArgumentException naming that type rather than returning null.
        val function = recordTaskMap[recordingType]?:throw IllegalArgumentException("Unsupported recording type: $recordingType")
        // Each call runs the constructor lambda again, so every call returns a new executor built
        // from the given device id and parameters, and nothing is cached between calls.
        return function.invoke(devId, recordParams)
    }
}
