/*
 * Runs a phone-microphone input on top of the shared voice detector from AudioProcessorFactory and
 * feeds its PCM into channel 1 of the base class. onStart initializes the audio engine and
 * detector lazily, guarded by the initialized flag. It then applies the subclass's preferred input
 * and starts recording. With params["needTts"] == true, recording waits until the factory reports
 * channel type 1. Detector chunks go to putAudioData and errors go to the receiver. onPause and
 * onStop stop the detector, and onStop also ends the consumers. onDestroy tears down the detector
 * and engine and clears initialized.
 */
package com.calverex.smart.ai.audio.impl.input

import androidx.annotation.CallSuper
import com.alibaba.fastjson.JSON
import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.audioengine.ThingAudioEngineManager
import com.calverex.smart.audioengine.callback.ThingAudioEngineListener
import com.calverex.smart.audioengine.callback.ThingVoiceDetectorListener
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.AudioInitConfig
import com.calverex.smart.earphone.enhance.bean.RecordingState

/**
 *   @desc : 手机的mic audio的输入流操作
 */
abstract class AbsPhoneAudioInput(devId: String) : AbsAudioInput(devId) {

    /**
     * Used when strategy is null or empty; it turns off anc, agc and aec.
     */
    val defaultStrategy =
        "{\"anc\":{\"Enable\":false,\"Level\":1},\"agc\":{\"Enable\":false},\"aec\":{\"Enable\":false}}"

    /**
     * Callbacks from the voice detector. Only data, errors and file end are acted on; detection
     * start and end are ignored.
     */
    private var recordVoice: ThingVoiceDetectorListener = object : ThingVoiceDetectorListener {
        override fun onVoiceDetected() {

        }

        override fun onVoiceEnd() {

        }

        /**
         * 处理录音数据
         */
        override fun onVoiceData(data: ByteArray?, voiceLength: Int, pcmType: Int) {
            // A null chunk is skipped, so it never reaches the channel 1 queue.
            if (data == null) {
                return
            }
            putAudioData(data)
        }

        override fun onErrorHappened(errorCode: Int) {
            // The numeric code is passed on as a string with an empty message.
            audioReceiver?.onError(errorCode.toString(), "")
        }

        override fun onReachedFileEnd() {
            handleFileEnd()
        }

    }

    /**
     * Idempotent: once initialized, it returns true with no new setup and no state event. On
     * failure the flag stays false and the state is unchanged.
     */
    override fun init(): Boolean {
        if (initialized.get()) {
            L.d(TAG(), "PhoneMicAudio channel has been initialized")
            return true
        }
        val result = initSdk()
        if (result) {
            initialized.set(true)
            onStateChanged(RecordingState.INITIALIZED)
        } else {
            initialized.set(false)
        }
        return result
    }

    /**
     * 设置子类指定的首选输入设备
     */
    private fun setPreferenceInput() {
        val input = preferenceInput()
        AudioProcessorFactory.getAndInitVoiceDetector().setPreferredInputDevice(input)
        L.i(TAG(), "setPreferenceInput $input")
    }

    override fun audioCodec(): AudioCodec {
        return AudioCodec.PCM_L16_16KHZ_MONO
    }

    @CallSuper
    override fun onStart() {
        // On failure, currentState is written directly, not through onStateChanged, so the state
        // listener is not told about the fall back to IDLE.
        if (!init()) {
            connectionListener?.initError(
                10073,
                "sdk init failed"
            )
            /**
             * 初始化错误的时候把状态更改为 IDLE
             */
            currentState = RecordingState.IDLE
            return
        }
        setPreferenceInput()
        //初始化优先的通道类型
        AudioProcessorFactory.onChannelChanged(0, preferenceInput())

        // Only a Boolean true matches here. A missing key, null params or the string "true" all
        // start at once.
        if (true == params?.get("needTts")) {
            AudioProcessorFactory.registerListener(object :
                AudioProcessorFactory.PreferenceChannelListener {
                // Any channelType other than 1 is ignored, so with needTts the RECORDING state
                // comes only after a type-1 report.
                override fun onChannelChanged(
                    channelType: Int,
                    inputType: Int
                ) {
                    if (channelType == 1) {
                        performStart()
                    }
                }
            })
        } else {
            performStart()
        }

    }

    private fun performStart() {
        AudioProcessorFactory.getAndInitVoiceDetector()
            .start(recordVoice)
        // RECORDING is reported after start returns, and recordVoice then begins filling channel
        // 1.
        onStateChanged(RecordingState.RECORDING)
        L.i(TAG(), "onStart proceed")
    }

    @CallSuper
    override fun onResume() {
        // After a pause, initialized is still true, so onStart skips setup. The listener sees
        // RESUMING and then RECORDING.
        onStateChanged(RecordingState.RESUMING)
        onStart()
        L.i(TAG(), "onResume")
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        onStateChanged(RecordingState.PAUSING)
        val voiceDetector = AudioProcessorFactory.getAndInitVoiceDetector()
        voiceDetector?.stop()
        L.i(TAG(), "onPause")
    }

    @CallSuper
    override fun onStop() {
        // The base onStop cancels both consumers and clears the queues before the detector is
        // stopped.
        super.onStop()
        onStateChanged(RecordingState.STOPPED)
        val voiceDetector = AudioProcessorFactory.getAndInitVoiceDetector()
        voiceDetector?.stop()
        L.i(TAG(), "onStop")
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        // DESTROYED is reported before the detector and engine are torn down.
        onStateChanged(RecordingState.DESTROYED)
        //onDestroy的时候需要释放recorder
        releaseVoiceDetector()
        ThingAudioEngineManager.getInstance().deInitAudioEngine()
        L.i(TAG(), "onDestroy")
    }

    protected open fun handleFileEnd() {

    }

    /**
     * 释放VoiceDetector
     */
    fun releaseVoiceDetector() {
        // Destroys the current detector, then has the factory drop it. Clearing initialized makes
        // the next init run initSdk again.
        AudioProcessorFactory.getAndInitVoiceDetector().destroy()
        AudioProcessorFactory.destroyVoiceDetector()
        initialized.set(false)
        L.i(TAG(), "releaseVoiceDetector")
    }

    /**
     * 当前 Input上的 初始化一些参数
     */
    abstract fun audioInitConfig(): AudioInitConfig

    /**
     * 当前Input选择具体的输入Channel
     */
    abstract fun preferenceInput(): Int

    abstract override fun TAG(): String

    /**
     * Calls the static Builder method on ThingAudioEngineManager through reflection. A failure
     * there is only logged, and setup goes on. A nonzero result from initialize undoes both the
     * detector and the engine and returns false.
     */
    private fun initSdk(): Boolean {
        try {
            val thingAudioEngineManager =
                ThingAudioEngineManager::class.java.getDeclaredMethod("Builder")
                    .invoke(null) as ThingAudioEngineManager.Builder
            thingAudioEngineManager.build()
        } catch (e: Exception) {
            L.e(TAG(), "initEngine() ThingAudioEngineManager builder build error:${e.message}")
            e.printStackTrace()
        }
        ThingAudioEngineManager.init(MicroContext.getApplication())
        val manager = ThingAudioEngineManager.getInstance()
        manager.initAudioEngine(object : ThingAudioEngineListener {
            override fun onError(code: Int) {
                L.e(TAG(), "initEngine() onError : $code")
            }
        })

        val config = audioInitConfig()
        val jsonString = JSON.toJSONString(config)
        val initialize = AudioProcessorFactory.getAndInitVoiceDetector().initialize(jsonString)
        if (initialize != 0) {
            AudioProcessorFactory.destroyVoiceDetector()
            ThingAudioEngineManager.getInstance().deInitAudioEngine()
            return false
        }
        // For example, strategy "" or null gives defaultStrategy, while any non-empty string is
        // used as it is.
        val effectiveStrategy = strategy.takeIf { it.isNullOrEmpty().not() } ?: defaultStrategy
        //音频算法
        val enableAudioArichmetic: Int =
            AudioProcessorFactory.getAndInitVoiceDetector().enableAudioArichmetic(effectiveStrategy)
        // The result of enableAudioArichmetic is only logged, so a failure here still returns
        // true.
        L.i(TAG(), "initialize:$initialize  enableAudio.code:$enableAudioArichmetic  config:$jsonString")
        return true
    }
}
