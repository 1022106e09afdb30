package com.calverex.smart.ai.audio.impl.task

/** Sample and bit rates (Hz, bit/s) of the device audio streams. */
internal const val SAMPLE_RATE_16000 = 16000
internal const val SAMPLE_RATE_32000 = 32000
