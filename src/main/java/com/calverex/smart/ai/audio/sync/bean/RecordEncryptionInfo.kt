/*
 * Holds a recording's encryption type and key, both nullable strings.
 */
package com.calverex.smart.ai.audio.sync.bean

data class RecordEncryptionInfo(
    // 加密类型
    val encryptionType: String?,
    // 加密密钥
    val encryptionKey: String?
)
