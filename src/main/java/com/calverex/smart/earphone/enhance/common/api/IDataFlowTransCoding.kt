/*
 * In-memory audio conversions from PCM or Opus byte arrays into Opus, PCM, MP3 or Ogg, each guided
 * by a FileProperty, plus an onDestroy teardown hook.
 */
package com.calverex.smart.earphone.enhance.common.api

interface IDataFlowTransCoding {
    fun pcm2opus(data: ByteArray, property: FileProperty): ByteArray

    fun opus2pcm(data: ByteArray, property: FileProperty): ByteArray

    fun pcm2mp3(data: ByteArray, property: FileProperty): ByteArray

    fun opus2mp3(data: ByteArray, property: FileProperty): ByteArray

    fun pcm2ogg(data: ByteArray, property: FileProperty): ByteArray

    fun opus2ogg(data: ByteArray, property: FileProperty): ByteArray


    fun onDestroy()
}
