/*
 * Observer for record merge status, delivered as MergeStatusEvent objects through one callback.
 */
package com.calverex.smart.earphone.enhance.api.listener

import com.calverex.smart.earphone.enhance.api.bean.MergeStatusEvent

interface IMergeStatusListener {
    // 处理合并状态更新的方法
    fun onStatusUpdate(event: MergeStatusEvent)
}
