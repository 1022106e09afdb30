package com.calverex.smart.earphone.enhance.bean

/**
 * 任务状态信息数据类
 * 用于存储和传递录音任务的状态信息
 *
 * @property status 任务状态
 * @property fileName 文件名，默认为null
 * @property error 错误信息，默认为null
 * @property errorCode 错误码，默认为null
 * @property amplitudeString 振幅字符串，默认为null
 * @property recordId 录音记录ID，默认为null
 * @property duration 录音时长，默认为0
 */
data class TaskStatusInfo(
    val status: TaskStatus,
    val fileName: String? = null,
    val error: String? = null,
    val errorCode: Int? = null,
    val amplitudeString: String? = null,
    val recordId: String? = null,
    val duration: Long? = 0,
) {
    val isSuccess: Boolean get() = status == TaskStatus.Success
    val isFailed: Boolean get() = status == TaskStatus.Failed
    val filePath: String? get() = fileName
    val errorMessage: String? get() = error
}
