package com.calverex.smart.group.manager

/**
 * What a group manager starts from: a device (a new group of its product), an existing group, or
 * a remote control and its local group (with a meshType for a mesh remote, without for Zigbee).
 */
class GroupInitBuilder(
    var devId: String? = null,
    var groupId: Long? = null,
    var localId: Long? = null,
    var categoryCode: String? = null,
    var vendorId: String? = null,
    var meshType: String? = null,
    var pccs: List<String>? = null,
    var codes: List<String>? = null,
    var isSupportLowPower: Boolean = false,
)
