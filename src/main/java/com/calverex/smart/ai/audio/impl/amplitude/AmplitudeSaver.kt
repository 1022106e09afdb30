/*
 * Feeds raw audio to an AmplitudeAnalyser and appends every non-null amplitude it returns to a
 * freshly recreated file through a 1024-character buffer. close must be called to flush the buffer
 * and release the file.
 */
package com.calverex.smart.ai.audio.impl.amplitude

import com.calverex.smart.earphone.enhance.api.IAudioAmplitude
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import kotlin.text.Charsets

/**
 * 音频振幅保存器
 *
 * 将音频数据交给振幅分析器计算振幅，并把得到的振幅值以逗号分隔写入文件。
 *
 * ## 核心功能
 * - **振幅计算**: 委托给 [AmplitudeAnalyser]
 * - **文件存储**: 使用缓冲写入，降低 IO 阻塞风险
 * - **资源管理**: 通过 [close] 关闭文件
 *
 * ## 性能特色
 * - 使用 1024 字符的缓冲区减少磁盘IO
 * - 可配置的帧间隔，平衡精度和性能
 *
 */
class AmplitudeSaver(private val frameInterval: Int = 10, private val amplitudeFilePath: String) :
    IAudioAmplitude {
    /**
     * 内部振幅分析器实例
     */
    private val amplitudeAnalyser by lazy {
        AmplitudeAnalyser(frameInterval)
    }

    /**
     * 输出文件对象
     */
    private val amplitudeFile by lazy {
        val url = if (amplitudeFilePath.startsWith("file://")) {
            amplitudeFilePath.removePrefix("file://")
        } else {
            amplitudeFilePath
        }
        val file = File(url)
        // 删除已存在的文件，确保每次都是新文件
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        file
    }

    /**
     * Building the writer at construction forces amplitudeFile, so any existing file at the path
     * is deleted and recreated as soon as the saver is created.
     */
    private val buffer = BufferedWriter(OutputStreamWriter(FileOutputStream(amplitudeFile), Charsets.UTF_8), 1024)

    /**
     * 处理音频数据并写入振幅值，始终返回 null
     */
    override fun putAudioData(data: ByteArray, channels: Int): Float? {
        val amplitudeValue = amplitudeAnalyser.putAudioData(data, channels)
        amplitudeValue?.let {
            buffer.write(it.toString())
            // Each value is followed by a comma, so the finished file ends with a trailing comma.
            buffer.write(",")
        }
        return null
    }

    /**
     * 安全关闭文件资源
     */
    fun close(){
        runCatching {
            buffer.close()
        }.onFailure {
            it.printStackTrace()
        }
    }
}
