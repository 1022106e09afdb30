/*
 * Carries one record's key, IV or nonce, auth tag and algorithm name.
 */
package com.calverex.smart.ai.audio.sync.bean

data class EncryptKey(
    val recordId: String,
    val encryKey: String,
    val ivNonce: String,
    val authTag: String,
    val encryAlgo: String,
)
