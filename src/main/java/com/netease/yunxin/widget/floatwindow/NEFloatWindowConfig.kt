package com.netease.yunxin.widget.floatwindow

/**
 * 浮窗配置参数
 *
 * @property type 通话类型: 1=音频, 2=视频
 * @property width 浮窗宽度(像素)
 * @property height 浮窗高度(像素)
 * @property cornerRadius 圆角半径(像素)
 * @property localUser 本端用户信息
 * @property remoteUser 对端用户信息
 */
data class NEFloatWindowConfig(
    val type: Int,
    val width: Float,
    val height: Float,
    val cornerRadius: Float,
    val localUser: NEUserInfo?,
    val remoteUser: NEUserInfo?
)
