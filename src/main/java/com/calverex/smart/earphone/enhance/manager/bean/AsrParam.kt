/*
 * Mutable holder for one ASR request's id, retry count and countdown value; each field can be
 * reassigned after construction.
 */
package com.calverex.smart.earphone.enhance.manager.bean

class AsrParam (currentRequestId : String, retryCount : Int, countdownTimer : Long){
    /**
     *  当前需要请求asr的唯一请求id
     */
    var currentRequestId : String = currentRequestId

    /**
     *  asr请求失败后的重试次数
     */
    var retryCount : Int = retryCount

    /**
     * 倒计时器的值
     */
    var countdownTimer : Long = countdownTimer
}
