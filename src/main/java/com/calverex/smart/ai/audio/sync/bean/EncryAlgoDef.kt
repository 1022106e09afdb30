/*
 * Source-only annotation whose companion holds the two algorithm name strings.
 */
package com.calverex.smart.ai.audio.sync.bean

@Retention(AnnotationRetention.SOURCE)
annotation class EncryAlgoDef {
    companion object {
        const val CBC = "AES-128-CBC"
        const val GCM = "AES-GCM"
    }
}
