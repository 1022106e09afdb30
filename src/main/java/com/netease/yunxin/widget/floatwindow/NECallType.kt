package com.netease.yunxin.widget.floatwindow

/**
 * 通话类型
 */
object NECallType {
    /**
     * 音频通话
     */
    const val AUDIO = 1

    /**
     * 视频通话
     */
    const val VIDEO = 2
}
