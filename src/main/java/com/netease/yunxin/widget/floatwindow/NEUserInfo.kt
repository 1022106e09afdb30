/*
 * Immutable record of one user's ids, avatar, nickname, and audio/video states.
 */
package com.netease.yunxin.widget.floatwindow

/**
 * Equality, hashCode and copy cover all six fields.
 */
data class NEUserInfo(
  val uid: Long,
  val accountId: String,
  val avatar: String,
  val nick: String,
  val audioState: Int,
  val videoState: Int,
)
