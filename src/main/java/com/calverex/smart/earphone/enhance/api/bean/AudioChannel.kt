/*
 * Maps each ear channel to the integer held in its value field.
 */
package com.calverex.smart.earphone.enhance.api.bean

enum class AudioChannel(val value: Int) {
    LEFT(0),          // 左耳
    RIGHT(1),         // 右耳
}
