/*
 * Declares create, dismiss, device list fetch and update operations for groups, each driven by a
 * GroupOperateBuilder argument.
 */
package com.calverex.smart.group.manager

interface IThingGroupManager {
    /**
     * 创建组
     */
    fun createGroup(operateBuilder: GroupOperateBuilder)

    /**
     * 解散组
     */
    fun dismissGroup(operateBuilder: GroupOperateBuilder)

    /**
     * 获取设备列表
     */
    fun fetchDeviceList(operateBuilder: GroupOperateBuilder)

    /**
     * 更新组
     */
    fun updateGroup(operateBuilder: GroupOperateBuilder)
}
