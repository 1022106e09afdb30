/*
 * Debug phone-mic input that can replace live capture with a recorded file. When the config
 * enables auto-inject, it runs `init()` itself, marks the input RECORDING and feeds the file to
 * `putAudioData` from an IO coroutine in 20 ms chunks, then reports the file end through
 * `AudioInjectEventManager`. Otherwise it passes the config to `strategy` and lets the parent
 * record. `currentState` is shared with the injection loop, and `onStop` cancels the job.
 */
package com.calverex.smart.ai.audio.impl.input

import com.alibaba.fastjson.JSON
import com.calverex.smart.ai.audio.utils.AudioInjectEventManager
import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.avlogger.ThingAvLoggerManager
import com.calverex.smart.earphone.enhance.api.bean.AudioFrontInputConfig
import com.calverex.smart.earphone.enhance.bean.AudioInitConfig
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.debug.api.AbsEarphoneEnhanceDebugService
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DebugPhoneMicAudioInput(devId: String, private val audioInputConfig: AudioFrontInputConfig?) : AbsPhoneAudioInput(devId) {


    private val debugService: AbsEarphoneEnhanceDebugService by lazy {
        MicroContext.findServiceByInterface<AbsEarphoneEnhanceDebugService>(AbsEarphoneEnhanceDebugService::class.java.name)
    }

    private var autoInjectJob: Job? = null

    /**
     * Logging and file dumping are set up before anything else. The config's JSON goes to
     * `strategy` only when auto-inject is off.
     */
    init {
        enableDebugLog()
        audioInputConfig?.let {config ->
            if (!config.enableAutoInject) {
                strategy(config.toJsonString())
            }
        }
    }

    override fun TAG(): String = "DebugPhoneMicAudioInput"


    override fun onStart() {
        L.i(TAG(), "onStart, enableAutoInject: ${audioInputConfig?.enableAutoInject}, fileName: ${audioInputConfig?.replaceCaptureData?.fileName}")
        
        // 如果启用了自动注入（虚拟硬件模式），不启动父类录音，直接开始自动注入
        if (audioInputConfig?.enableAutoInject == true) {
            // If `init()` fails, `initError` gets code 10073, the state falls back to IDLE and no
            // injection starts.
            if(!init()){
                // 通知连接失败
                connectionListener?.initError(10073, "sdk init failed")
                currentState = RecordingState.IDLE
                return
            }
            
            // This must come before `startAutoInject`, since the loop runs only while
            // `currentState` is RECORDING and would exit at once otherwise.
            onStateChanged(RecordingState.RECORDING)
            
            // 启动自动注入音频数据
            startAutoInject()
            
            L.i(TAG(), "onStart: startAutoInject completed")
        } else {
            // 正常模式：使用父类的方法
            super.onStart()
        }
    }

    /**
     * 启动自动注入音频数据
     */
    private fun startAutoInject() {
        // A missing file name or file is only logged. The state stays RECORDING with nothing
        // feeding audio.
        val fileName = audioInputConfig?.replaceCaptureData?.fileName
        if (fileName == null) {
            L.e(TAG(), "Auto inject: fileName is null")
            return
        }
        val captureDir = AudioProcessorFactory.fileOutputDir()
        val audioFile = File(captureDir, fileName)
        L.i(TAG(), "Auto inject: looking for file at ${audioFile.absolutePath}, exists: ${audioFile.exists()}")
        if (!audioFile.exists()) {
            L.e(TAG(), "Auto inject file not found: ${audioFile.absolutePath}, dir: ${captureDir.absolutePath}")
            return
        }
        L.i(TAG(), "Auto inject: starting, file size: ${audioFile.length()} bytes")
        autoInjectJob = CoroutineScope(Dispatchers.IO).launch {
            var openedStream: FileInputStream? = null
            try {
                val fileInputStream = FileInputStream(audioFile)
                openedStream = fileInputStream
                val buffer = ByteArray(320 * 2) // 20ms * 16kHz * 2 bytes
                var frameCount = 0
                
                // The loop stops on cancellation from `onStop`, on any state other than RECORDING,
                // or at end of file.
                while (isActive && currentState == RecordingState.RECORDING) {
                    val bytesRead = fileInputStream.read(buffer)
                    // A return of -1 (end of stream) leads to `handleFileEnd` on the main thread,
                    // then the loop breaks.
                    if (bytesRead <= 0) {
                        // 文件读取完毕，触发onReachedFileEnd回调
                        L.i(TAG(), "Auto inject file read completed, total frames: $frameCount")
                        fileInputStream.close()
                        withContext(Dispatchers.Main) {
                            handleFileEnd()
                        }
                        break
                    }
                    frameCount++
                    val actualBuffer = if (bytesRead < buffer.size) {
                        buffer.copyOf(bytesRead)
                    } else {
                        buffer.copyOf(buffer.size)
                    }
                    
                    // 使用父类的 putAudioData() 方法
                    putAudioData(actualBuffer)
                    
                    // 每 50 帧打印一次日志，避免日志过多
                    if (frameCount % 50 == 0) {
                        L.d(TAG(), "Auto inject: sent $frameCount frames")
                    }
                    // One 640-byte chunk every 20 ms roughly matches real-time 16 kHz 16-bit mono
                    // playback.
                    delay(20L)
                }
            } catch (e: Exception) {
                L.e(TAG(), "Auto inject error: ${e.message}", e)
            } finally {
                openedStream?.close()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancelling takes effect at the next `isActive` check or `delay` suspension in the
        // injection loop.
        autoInjectJob?.cancel()
        autoInjectJob = null
    }

    override fun setExtraParams(params: HashMap<Any, Any>) {

        L.i(TAG(), "setExtraParams " +
                "params: ${JSON.toJSONString(params)}" +
                "  currentParams:${JSON.toJSONString(params)}")

        // These are read before setParams, so params still returns the previously stored
        // values.
        val oldIsBudsOnline = this.params?.get("isBudsOnline")
        // A restart is needed when `isBudsOnline` or `needTts` differs from the stored params,
        // compared by `!=` (equals). A missing key counts as null.
        val newIsBudsOnline = params?.get("isBudsOnline")
        val needTts = this.params?.get("needTts")
        val newNeedTts = params?.get("needTts")

        this.params = params

        if(oldIsBudsOnline != newIsBudsOnline || needTts != newNeedTts){
            reStart()
        }
    }

    /**
     * Only acts while recording: it releases the voice detector, then runs `onStart` again to
     * rebuild the input with the new params.
     */
    private fun reStart(){
        if (currentState == RecordingState.RECORDING) {
            releaseVoiceDetector()
           onStart()
        }
    }

    fun enableDebugLog() {
        // 启用调试日志
        ThingAvLoggerManager.init()
        ThingAvLoggerManager.getInstance().enableDebug(true)
        ThingAvLoggerManager.getInstance().enableLogReport(true)
        ThingAvLoggerManager.getInstance().setFileDumpFolder(AudioProcessorFactory.fileOutputDir().absolutePath)
        ThingAvLoggerManager.getInstance().enableFileDump(true)
    }

    override fun handleFileEnd() {
        L.d(TAG(), "onReachedFileEnd ")
        AudioInjectEventManager.notifyAudioInjectEnd(deviceId)
    }

    override fun audioInitConfig(): AudioInitConfig {
        // 使用默认参数
        return AudioInitConfig()
    }

    override fun preferenceInput(): Int = 1
}
