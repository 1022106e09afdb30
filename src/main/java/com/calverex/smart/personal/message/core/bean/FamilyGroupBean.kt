/*
 * Filled by getFamilyByDevice; PushAlarmPresent compares gid with the current home id.
 */
package com.calverex.smart.personal.message.core.bean

/**
 * The family (home) a device or scene belongs to.
 */
class FamilyGroupBean {
    var gid: Long = 0
    var name: String? = null
}
