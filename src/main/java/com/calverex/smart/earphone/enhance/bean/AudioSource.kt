/*
 * Enumerates audio input sources by integer code, grouped in ranges: 0–1 system, 20–23 earphone,
 * 40–41 note, 60–70 import formats, then 80, 100 and 110–111.
 */
package com.calverex.smart.earphone.enhance.bean

enum class AudioSource(val value: Int)  {
    SYSTEM_BLUETOOTH_16K_MONO(0),
    SYSTEM_PHONE_MIC_16K_MONO(1),
    EARPHONE_PRO_16K_MONO(20),
    EARPHONE_PRO_16K_STEREO(21),
    EARPHONE_PRO_32K_MONO(22),
    EARPHONE_PRO_DOUBLE_16K_MONO(23),
    NOTE_16K_MONO(40),
    NOTE_16K_STEREO(41),
    IMPORT_MP3(60),
    IMPORT_M4A(61),
    IMPORT_WAV(62),
    IMPORT_WMA(63),
    IMPORT_AMR(64),
    IMPORT_AAC(65),
    IMPORT_MP4(66),
    IMPORT_3GP(67),
    IMPORT_MOV(68),
    IMPORT_AVI(69),
    IMPORT_MPEG(70),
    GLASS_16K_MONO(80),
    NEW_USER_DEFAULT(100),
    MERGE_RECORD_ONLY(110),
    MERGE_IMPORT_ONLY(111),
}
