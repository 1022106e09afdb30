/*
 * Groups the integer system-mode constants in an annotation's companion; SOURCE retention drops
 * the annotation after compilation.
 */
package com.calverex.smart.earphone.enhance.bean

@Retention(AnnotationRetention.SOURCE)
annotation class SystemModeDef {
    companion object {
        const val DEFAULT = 0  // 默认模式
        const val ASR = 1      // 高精度
        const val RTC = 2      // 低延时
        const val EARPHONE = 3      // 耳机模式
    }
}
