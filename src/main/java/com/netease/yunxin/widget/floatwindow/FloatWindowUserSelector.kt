package com.netease.yunxin.widget.floatwindow

/** Selects the user shown in the floating window, preferring the remote user. */
object FloatWindowUserSelector {
    private const val TYPE_VIDEO = 2

    fun selectTargetUser(localUser: NEUserInfo?, remoteUser: NEUserInfo?): NEUserInfo? =
        remoteUser ?: localUser

    fun usesLocalVideoCanvas(config: NEFloatWindowConfig?): Boolean {
        if (config?.type != TYPE_VIDEO) return false
        val target = selectTargetUser(config.localUser, config.remoteUser) ?: return false
        // True only with no remote user, when the target is the local user, and its videoState
        // equals 1.
        return config.remoteUser == null && target.videoState == 1
    }
}
