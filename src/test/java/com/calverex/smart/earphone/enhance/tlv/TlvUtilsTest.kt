/*
 * Checks how handleASRAudioResult packs an ASRResult's items into TLV bytes, and that it returns
 * null when there is nothing to send.
 */
package com.calverex.smart.earphone.enhance.tlv

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TlvUtilsTest {

    @Test
    fun textAndTranslationBecomeTlvItems() {
        val bytes = handleASRAudioResult(ASRResult(listOf(ASRResult.TlvItem(1, "Hi"), ASRResult.TlvItem(2, null))))
        // type, big-endian length, UTF-16LE text; a missing text is an empty item
        assertArrayEquals(byteArrayOf(1, 0, 4, 'H'.code.toByte(), 0, 'i'.code.toByte(), 0, 2, 0, 0), bytes)
    }

    @Test
    fun nothingToSendGivesNull() {
        // An empty item list and a null result both give null, never an empty array.
        assertNull(handleASRAudioResult(ASRResult(emptyList())))
        assertNull(handleASRAudioResult(null))
    }
}
