/*
 * Builds the ManagerContext objects that configure speech-recognition tasks from recording
 * parameters. getPreManagerContexts makes one context for the left channel and, in the two-channel
 * recording modes, a second one for the right; both go through getManagerContext.
 * getManagerContext fills the context from RecordParamsV2, the current gid and a map of string
 * extras. Two extension helpers compare the agent settings of two contexts and read the live
 * status.
 */
package com.calverex.smart.earphone.enhance.asr

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.earphone.enhance.api.bean.AudioChannel
import com.calverex.smart.earphone.enhance.api.bean.AudioOutputType
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.asr.bean.ManagerContext
import com.calverex.smart.earphone.enhance.bean.RecordMode
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.earphone.enhance.output.AudioOutputBufferFactory
import com.calverex.smart.earphone.enhance.utils.Logger

object AsrExt {

    /**
     * Passes its arguments into ManagerContext by position, mixed with fixed literals: an empty
     * string, four booleans and 10. A null fromLang, toLang or agentId becomes an empty string,
     * and a null autoRecognize becomes false.
     */
    fun getManagerContext(deviceId: String,
                          recordId: String,
                          requestId: String,
                          recordParams: RecordParamsV2,
                          sampleRate: Int,
                          channel: Int,
                          vadId: String,
                          offset: Int,
                          audioTag: Int,
                          audioOutputType: AudioOutputType,
                          managerId: Int,
                          fromLang:String?,
                          toLang:String?): ManagerContext {
        val relationService =
            MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
        // With no relation service found, or a null currentGid, the gid falls back to 0 and is
        // passed on as the string "0".
        val gid = relationService?.currentGid ?: 0L

        // Extras are stored as strings. For example, needTranslate true becomes "true" and offset
        // 0 becomes "0".
        val extraMap = HashMap<String, String>()
        val needTranslate = recordParams.needTranslate
        extraMap["needTranslate"] = needTranslate.toString()

        extraMap["recordId"] = recordId
        extraMap["vadId"] = vadId
        extraMap["offset"] = offset.toString()

        // needTts feeds two adjacent arguments that are always opposites: true passes false then
        // true, and false passes true then false.
        val needTts=recordParams.needTts
        L.d(RecordExecutorManager.TAG, "getManagerContext_ audioTag:$audioTag devId:$deviceId channel:$channel recordMode:${recordParams.recordMode} originLang:$fromLang  targetLang:$toLang")

        // The last argument is 1 only while startLivingStatus equals 1; otherwise it is null.
        val managerContext = ManagerContext(
            managerId,
            requestId,
            "",
            recordParams.agentId ?: "",
            fromLang ?: "",
            toLang ?: "",
            recordParams.autoRecognize ?: false,
            sampleRate,
            channel,
            audioOutputType,
            false,
            true,
            true,
            false,
            !needTts,
            needTts,
            gid.toString(),
            deviceId,
            extraMap,
            10,
            audioTag,
            if (recordParams.isStartLiving()) 1 else null
        )
        Logger.i(RecordExecutorManager.TAG, "getManagerContext managerContext:$managerContext")
        return managerContext
    }


    /**
     * Returns one or two contexts. Each uses sample rate 16000, an empty requestId and vadId,
     * offset 0 and managerId 0, and the channel value doubles as the audioTag. A null leftLang or
     * rightLang gives empty languages.
     */
    fun getPreManagerContexts(
        devId: String,
        recordId: String,
        recordParams: RecordParamsV2,
        leftLang: Pair<String?, String?>?,
        rightLang: Pair<String?, String?>?
    ): List<ManagerContext> {
        // A null recordMode counts as live recording, which is not one of the two-channel modes
        // below, so only the left context is built.
        val recordMode = recordParams.recordMode ?: RecordMode.LIVE_RECORDING.value
        //单双声道识别
        val isDoubleChannel =
            recordMode == RecordMode.FACE_TO_FACE_TRANSLATION_EARPHONE_PRO.value ||
                    recordMode == RecordMode.FACE_TO_FACE_TRANSLATION.value ||
                    recordMode == RecordMode.TALK_VIA_PHONE_AND_DEVICE.value ||
                    recordMode == RecordMode.CALL_TRANSLATION.value

        // The left-channel context always comes first. Its record id gets the suffix _0, so
        // recordId "abc" gives "abc_0", and "abc_1" for the right channel.
        val recordTaskList = ArrayList<ManagerContext>()
        recordTaskList.add(
            getManagerContext(devId,
                "${recordId}_0",
                "",
                recordParams,
                16000,
                AudioChannel.LEFT.value,
                "",
                0,
                AudioChannel.LEFT.value,
                AudioOutputBufferFactory.upAudioOutputType,
                0,
                leftLang?.first, leftLang?.second
            )
        )
        // Only the four face-to-face, phone-and-device and call translation modes add the
        // right-channel context, which uses rightLang.
        if (isDoubleChannel) {
            recordTaskList.add(
                getManagerContext(devId,
                    "${recordId}_1",
                    "",
                    recordParams,
                    16000,
                    AudioChannel.RIGHT.value,
                    "",
                    0,
                    AudioChannel.RIGHT.value,
                    AudioOutputBufferFactory.upAudioOutputType,
                    0,
                    rightLang?.first, rightLang?.second
                )
            )
        }
        return  recordTaskList
    }


    /**
     * 判断两个 managerContext 的 agent 相关信息是否不一致
     */
    fun ManagerContext.checkNeedAgentUpdate(input: ManagerContext) =
        this.autoRecognize != input.autoRecognize ||
                this.ttsDisable != input.ttsDisable ||
                this.targetLanguage != input.targetLanguage ||
                this.originalLanguage != input.originalLanguage ||
                this.deviceId != input.deviceId

    // 开播/下播状态
    fun RecordParamsV2.isStartLiving() = startLivingStatus == 1
}
