package com.calverex.smart.earphone.enhance.bean

/**
 * 任务状态枚举类
 * 定义录音任务在不同阶段的状态
 */
enum class TaskStatus {
    /**
     * Declaration order sets ordinal(). Reordering changes any ordinal-based comparison or stored
     * value.
     */
    Pending,    // 待处理状态
    Importing,  // 导入中
    Success,    // 成功状态
    Failed      // 失败状态
}
