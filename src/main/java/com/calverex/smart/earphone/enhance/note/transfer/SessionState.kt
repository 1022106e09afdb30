package com.calverex.smart.earphone.enhance.note.transfer

/**
 * 会话状态管理接口
 */
interface SessionState {
    /**
     * 获取设备的下载会话（不存在时创建）
     */
    fun getOrCreateSession(devId: String): DownloadSessionManager.DownloadSession

    /**
     * 获取设备的下载会话（不存在返回 null）
     */
    fun getSession(devId: String): DownloadSessionManager.DownloadSession?

    /**
     * 获取设备的下载会话
     */
    fun getSessionOrNoData(devId: String): DownloadSessionManager.DownloadSession?

    /**
     * 获取当前活动的会话
     */
    fun currActiveSession(): DownloadSessionManager.DownloadSession?

    /**
     * 检查设备是否有活动会话
     */
    fun hasActiveSession(devId: String?): Boolean

    /**
     * 检查是否有任何活动会话
     */
    fun hasAnyActiveSession(): Boolean

    /**
     * 移除设备会话
     */
    fun removeSession(devId: String)

    /**
     * 清除所有会话
     */
    fun clearAllSessions()
}
