/*
 * Remembers the latest recognition text for each requestId and phase in a process-wide concurrent
 * map, so that a repeated result can be detected, read back or dropped.
 */
package com.calverex.smart.earphone.enhance.asr

import android.text.TextUtils
import java.util.concurrent.ConcurrentHashMap

object AsrRespComparator {

    private val cache = ConcurrentHashMap<String,String>()

    /**
     * 在asr 返回结果之前判断是否是无效的 之前的返回结果
     */
    fun sameWithLast(requestId:String,phase:Int,text:String):Boolean{
        // Keys join the two values, so "r1" and phase 2 give "r1_2". The first text for a key is
        // stored and returns false, a different text replaces it, and an equal text returns true.
        val value = cache[requestId+"_${phase}"]
        if (value == null){
            cache[requestId+"_${phase}"] = text
            return false
        }

        val equals = TextUtils.equals(value, text)
        if (equals.not()){
            cache[requestId+"_${phase}"] = text
        }
        return equals
    }

    fun peek(requestId:String,phase:Int):String{
        return cache[requestId+"_${phase}"] ?: ""
    }

    fun remove(requestId:String,phase:Int){
        cache.remove(requestId+"_${phase}")
    }
}
