/*
 * Generated answer payload holding mode, reasoning, answer text and images, all of them optional.
 */
package com.calverex.smart.earphone.enhance.aistream.bean

data class NlgData(
    val appendMode: String? = null,  // 内容处理模式
    val reasoningContent: String? = null, // 思考过程
    val content: String? = null,     // 答案文本
    val images: NlgImages? = null    // 图片信息
)
