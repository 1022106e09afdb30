/*
 * Immutable event carrying a required merge status code plus optional sub-status, error code,
 * progress and record id, all of which default to null.
 */
package com.calverex.smart.earphone.enhance.api.bean

data class MergeStatusEvent(
    /**
     * 合并状态
     */
    val status: Int,
    /**
     * 开始合并的状态细分，区分 开始-sdk下载文件阶段，开始-合并阶段
     */
    val subStatus: Int? = null,
    /**
     * 错误码
     */
    val errorCode: Int? = null,
    /**
     * 进度
     */
    val progress: Int? = null,
    /**
     * 录音文件id
     */
    val recordId: String? = null
) {

    companion object {
        /**
         * The main status codes run from 0 to 3; the constructor accepts any Int without checking
         * it against them.
         */
        const val STATUS_NOT_STARTED = 0  // 未开始
        const val STATUS_IN_PROGRESS = 1  // 进行中
        const val STATUS_FINISHED = 2     // 已完成
        const val STATUS_ERROR = 3        // 错误

        // 子状态常量
        const val SUB_STATUS_DOWNLOADING = 10  // 开始-sdk下载文件阶段
        /**
         * The sub-status codes use 10 and 20, which do not overlap the main status codes.
         */
        const val SUB_STATUS_MERGING = 20      // 开始-合并阶段
    }
}
