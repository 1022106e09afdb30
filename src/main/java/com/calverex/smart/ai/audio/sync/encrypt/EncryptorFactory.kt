/*
 * Maps an algorithm name to its encryptor, "AES-128-CBC" or "AES-GCM"; any other name throws
 * IllegalArgumentException.
 */
package com.calverex.smart.ai.audio.sync.encrypt

object EncryptorFactory {
    fun create(encryAlgo: String): BaseAesEncryptor {
        return when (encryAlgo) {
            "AES-128-CBC" -> AesCbcEncryptor()
            "AES-GCM" -> AesGcmEncryptor()
            else -> throw IllegalArgumentException("not support: $encryAlgo")
        }
    }
}
