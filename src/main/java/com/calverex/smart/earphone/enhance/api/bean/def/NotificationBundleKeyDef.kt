package com.calverex.smart.earphone.enhance.api.bean.def

/**
 * 系统通知中打开 APP 时，传递给 APP 的关键 key 定义。
 *
 * 这些 key 用于：
 * - 区分通知类型
 * - 携带可选的跳转上下文（如 tab/recordId/uniqueCode）
 * - 携带“业务完成态”数据
 */
object NotificationBundleKeyDef {
    /** 启动入口标记：值为 [FROM_NOTIFICATION] */
    const val FROM = "from"

    /** [FROM] 的取值：表示从系统通知点击进入 */
    const val FROM_NOTIFICATION = "notification"

    /** 推送类型：值使用 [PUSH_TYPE_RECORD_TRANSCRIBE] */
    const val PUSH_TYPE = "pushType"

    /** 转写完成通知推送类型 */
    const val PUSH_TYPE_RECORD_TRANSCRIBE = "RecordTranscribe"

    /** 通知携带的业务类型 */
    const val BUSINESS_TYPE = "businessType"

    /** 可选：Tab 页路由目标 */
    const val TAB = "tab"

    /** 可选：录音/笔记页面路由所需 recordId */
    const val RECORD_ID = "recordId"

    /** 可选：唯一标识 */
    const val UNIQUE_CODE = "uniqueCode"

    /**
     * 通知携带的“业务完成”数据包。
     */
    const val NOTIFICATION_DATA = "notificationData"
}
