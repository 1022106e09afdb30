/*
 * A lazily created, process-wide singleton that converts audio between Opus, PCM, MP3 and OGG by
 * passing each call unchanged to one shared FormatConvert. Callers get it from getInstance as the
 * interface type. Each conversion takes the raw bytes plus a FileProperty and returns the
 * converted bytes. onDestroy passes teardown on to the converter but leaves the cached instance in
 * place, so later getInstance calls return the same object holding the same converter.
 */
package com.calverex.smart.earphone.enhance.common

import com.calverex.smart.earphone.enhance.common.api.FileProperty
import com.calverex.smart.earphone.enhance.common.api.IDataFlowTransCoding
import com.calverex.smart.earphone.enhance.common.base.FormatConvert

class DataFlowTransCoderImpl private constructor() : IDataFlowTransCoding {

    companion object {
        @Volatile
        private var instance: DataFlowTransCoderImpl? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second check inside synchronized stops two racing threads from each building one.
         */
        fun getInstance(): IDataFlowTransCoding = instance ?: synchronized(this) {
            instance ?: DataFlowTransCoderImpl().also { instance = it }
        }
    }

    /**
     * One converter lives for the singleton's whole life and is shared by all six conversion
     * methods.
     */
    val formatConvert = FormatConvert()

    override fun opus2mp3(data: ByteArray, property: FileProperty): ByteArray {
        return formatConvert.opusToMp3(data, property)
    }

    override fun opus2pcm(data: ByteArray, property: FileProperty): ByteArray {
        return formatConvert.opusToPcm(data, property)
    }

    override fun opus2ogg(data: ByteArray, property: FileProperty): ByteArray {
        return formatConvert.opusToOgg(data, property)
    }

    override fun pcm2opus(data: ByteArray, property: FileProperty): ByteArray {
        return formatConvert.pcmToOpus(data, property)
    }

    override fun pcm2mp3(data: ByteArray, property: FileProperty): ByteArray {
        return formatConvert.pcmToMp3(data, property)
    }

    override fun pcm2ogg(data: ByteArray, property: FileProperty): ByteArray {
        return formatConvert.pcmToOgg(data, property)
    }

    override fun onDestroy() {
        formatConvert.onDestroy()
    }
}
