package com.calverex.smart.ai.audio.sync.bean

/**
 * Only recordId is non-null, so every other field may be absent and readers must handle null.
 * Equality compares all fields, so one recording with a changed status compares unequal.
 */
data class RecordBaseInfo(
    // 录音 Id
    val recordId: String,
    // 用户 Id
    val uid: String?,
    // 归属者 id
    val ownerId: String?,
    // 设备 id
    val deviceId: String?,
    // 设备唯一标识
    val deviceUniqueId: String?,
    // 录音名称
    val name: String?,
    // 录音备注
    val description: String?,
    // 录音时间
    val recordTime: Long?,
    // 录音时长
    val duration: Int?,
    // 录音类型
    val recordType: Int?,
    // 录音来源
    val source: Int?,
    // 录音扩展信息
    val extraInfo: String?,
    // 录音属性
    val attribute: Long?,
    // 排序权重
    val orderWeight: Int?,
    // 同步状态
    val syncStatus: Int?,
    // 同步批次号
    val syncBatchNo: String?,
    // 同步失败原因
    val syncFailedReason: String?,
    // 翻译状态
    val translateStatus: Int?,
    // 摘要状态
    val summaryStatus: Int?,
    // 转写状态
    val transcriptionStatus: Int?,
    // 源语种标识
    val origLang: String?,
    // 目标语种标识
    val targetLang: String?,
    // 创建时间
    val gmtCreate: Long?,
    // 修改时间
    val gmtModified: Long?,
    // 分享状态
    val shareStatus: Int?
)
