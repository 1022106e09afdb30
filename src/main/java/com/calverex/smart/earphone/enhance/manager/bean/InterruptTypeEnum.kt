/*
 * Pairs each interrupt boundary, start or end, with its lowercase string value.
 */
package com.calverex.smart.earphone.enhance.manager.bean

/**
 *  interrupt 类型
 */
enum class InterruptTypeEnum (val type: String){
    START("start"),
    END("end")
}
