/*
 * Merges two mono 16-bit PCM streams into interleaved stereo frames on one dedicated thread.
 * Producers push frames through offerLeft and offerRight. start launches a loop that takes one
 * frame from each queue, fills a missing side with a spare frame, interleaves the two and hands
 * the result to output about every 20 ms. stop sets flush and cancels the scope.
 */
package com.calverex.smart.earphone.enhance.utils

import com.calverex.smart.ai.audio.utils.ByteArrayPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import java.util.concurrent.LinkedBlockingQueue

class DoubleChannelPcmToStereoUtil(
    private val frameSize: Int,
    private val output: (ByteArray) -> Unit
) {

    private val leftQueue = LinkedBlockingQueue<ByteArray>()
    private val rightQueue = LinkedBlockingQueue<ByteArray>()
    var flush = false
    /**
     * Written by start's caller and read on the merge thread.
     */
    @Volatile private var running = false

    private val scope = CoroutineScope(newSingleThreadContext("StereoMergeThread"))
    private val EMPTY_FRAME = ByteArrayPool.getInstance().obtainBuffer(frameSize)

    fun start() {
        if (running) return
        running = true
        scope.launch {
            mergeLoop()
        }
    }

    fun stop(){
        flush = true
        scope.cancel()
    }

    fun offerLeft(data: ByteArray) {
        leftQueue.offer(data)
    }

    fun offerRight(data: ByteArray) {
        rightQueue.offer(data)
    }

    private suspend fun mergeLoop() {
        while (running) {
            // With no queued data the loop idles in 20 ms steps and ends only once flush is set.
            if(leftQueue.isEmpty() && rightQueue.isEmpty()){
                if(flush){
                    running = false
                    break
                }
                delay(20)
                continue
            }

            val left =  if(leftQueue.isEmpty()) EMPTY_FRAME else leftQueue.take()
            val right = if(rightQueue.isEmpty()) EMPTY_FRAME else rightQueue.take()

            if (left.size != right.size) {
                throw IllegalArgumentException(
                    "Frame size mismatch: left=${left.size}, right=${right.size}"
                )
            }

            val out = ByteArrayPool.getInstance().obtainBuffer(left.size * 2)

            var o = 0
            // Copies two bytes per channel per step: left a0 a1 a2 a3 and right b0 b1 b2 b3 give
            // a0 a1 b0 b1 a2 a3 b2 b3, so the output is twice the input size.
            for (i in left.indices step 2) {
                out[o++] = left[i]      // L low
                out[o++] = left[i + 1]// L high
                out[o++] = right[i]     // R low
                out[o++] = right[i + 1] // R high
            }

            output(out)
            delay(20)
        }
    }
}
