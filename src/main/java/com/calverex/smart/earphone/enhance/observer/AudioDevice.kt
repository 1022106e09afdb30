/*
 * Holds an audio device name and integer type, with value equality over both fields.
 */
package com.calverex.smart.earphone.enhance.observer

data class AudioDevice(val name: String, val type: Int)
