/*
 * Maps transfer channel codes to enum values and to the SDK command channel; STOP and BLE both use
 * the BLE command channel, while AP uses UDP.
 */
package com.calverex.smart.earphone.enhance.note.transfer.data

import com.calverex.smart.sdk.device.filetrans.CmdChannel

/**
 * 传输通道枚举，统一通道定义与转换逻辑。
 *
 * @param channel 通道枚举值
 * @param cmdChannel 对应的 [CmdChannel]
 */
enum class NoteTransferChannel(val channel: Int, val cmdChannel: CmdChannel) {
    STOP(0, CmdChannel.BLE),
    BLE(1, CmdChannel.BLE),
    AP(2, CmdChannel.UDP);

    companion object {
        fun isApMode(channel: Int): Boolean = channel == AP.channel
        /**
         * Any code other than 2, including STOP's 0 and unknown values, resolves to BLE.
         */
        fun fromChannel(channel: Int): NoteTransferChannel = if (isApMode(channel)) AP else BLE
        fun isValid(channel: Int): Boolean = channel == BLE.channel || channel == AP.channel
        fun toCmdChannel(channel: Int): CmdChannel = fromChannel(channel).cmdChannel
    }
}
