/*
 * Describes a named lock and which operations it supports, looked up by operation name.
 */
package com.calverex.smart.call.centercontrol.tactic.bean

data class LockBean(
    val name: String,
    val operations: Map<String, Boolean>,
) {
    /**
     * A missing "lock" or "unlock" key counts as unsupported and returns false.
     */
    fun supportLock() = operations["lock"] ?: false

    fun supportUnLock() = operations["unlock"] ?: false
}
