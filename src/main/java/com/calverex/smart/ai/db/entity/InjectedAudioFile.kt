package com.calverex.smart.ai.db.entity

/**
 * 注入音频文件信息实体类
 */
data class InjectedAudioFile(
    // 键，可用 generateKey 由 fileUri 与 timestamp 生成
    var key: String,

    // 文件基本信息
    var fileUri: String,                              // 文件Uri
    var filePath: String,                             // 文件路径

    // 时间与大小信息
    var timestamp: Long,                               // 时间戳
    var fileSize: Long? = null,                       // 文件大小
    var lastModified: Long? = null,                   // 最后修改时间

    // 音频特性信息
    var duration: Long? = null,                       // 音频时长
    var sampleRate: Int? = null,                      // 采样率
    var bitrate: Int? = null,                         // 比特率
    var mimeType: String? = null,                     // MIME类型
    var channels: Int? = null,                        // 声道数

    // 振幅信息
    var amplitudePath: String? = null,                // 振幅数据路径

    // 导入结果信息
    var importFilePath: String? = null,               // 导入文件路径
    var errorCode: Int? = null,                     // 错误代码
    var errorMessage: String? = null                  // 错误信息
) {
    /**
     * The constructor never calls generateKey, so callers building the key from fileUri and
     * timestamp must rebuild it after changing either field.
     */
    companion object {
        /**
         * 生成键：fileUri + "_" + timestamp
         */
        fun generateKey(fileUri: String, timestamp: Long): String {
            return "${fileUri}_${timestamp}"
        }
    }
}
