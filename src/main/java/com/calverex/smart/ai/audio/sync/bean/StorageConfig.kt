package com.calverex.smart.ai.audio.sync.bean

/**
 * 存储配置
 */
data class StorageConfig(
    val uploadId: String? = null,
    val partSize: Int? = null,
    val partNumberList: List<Int>? = null,
    val uploadRespDTOMap: Map<String, PartUploadVO>? = null,
    val bucketName: String? = null,
    val storageKey: String? = null,
)
