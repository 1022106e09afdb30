/*
 * Groups the codes the ASR flow shares as constants: error codes, message types for starting,
 * sending audio, receiving results, finishing and cancelling a request, module phases, progress
 * states, an append mode and a tag prefix. Numbers repeat across groups (2 is both SEND_DATA and
 * FINISH), so a value only means something next to the field it was read from.
 */
package com.calverex.smart.earphone.enhance.asr.bean

/**
 * Has no per-instance state, so read its values through the class name.
 */
class AsrConstant {
    /**
     * RECORD_TIME_TOO_SHORT is a String, unlike the Int codes, so it cannot be compared with an
     * Int error code.
     */
    companion object {
        /**
         * 录音时长太短的时候透传一个错误码 0
         */
        const val RECORD_TIME_TOO_SHORT = "0"

        /**
         * ws 连接失败
         */
        const val WS_CONNECT_FAIL = 1

        /**
         * 传输超时
         */
        const val TRANSFER_TIME_OUT = 2

        /**
         * 收录端超过接收数据的最大缓存
         */
        const val RECEIVE_DATA = 3

        /**
         * 新的一条端到端请求开始，启动metadata head
         */
        const val TASK = 0

        /**
         * 音频数据传输，data body
         */
        const val SEND_DATA = 2

        /**
         * 收到asr结果，(识别文字结果)
         */
        const val RECEIVE_VOICE = 1

        /**
         * 一条端到端的传输请求结束，要关闭metadata + data body
         */
        const val FINISH = 2

        /**
         * 一条端到端的传输请求取消，要关闭metadata + data body
         */
        const val CANCELLED = 3

        /**
         * ASR 模块
         */
        const val ASR = 4

        /**
         * 文本模块
         */
        const val TEXT = 5

        /**
         * 技能模块
         */
        const val SKILL = 6

        /**
         * TTS 模块
         */
        const val TTS = 7

        /**
         * 未开始
         */
        const val NOT_STARTED = 0

        /**
         * 进行中
         */
        const val IN_PROGRESS = 1

        /**
         * 覆盖的消息 模式，增量消息原来应该是追加，但是部分技能需要在收到新消息后，覆盖之前的内容，然后重新布局
         */
        const val APPEND_MODE_OVERRIDE = "override"

        /**
         * ASR操作类, 比如取消等
         */
        internal const val ASR_TAG_HEADER = "earphone_enhance_asr_"
    }
}
