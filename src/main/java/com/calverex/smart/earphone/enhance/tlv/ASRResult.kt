/*
 * Both the list and its items may be null, so readers must check each one.
 */
package com.calverex.smart.earphone.enhance.tlv

/**
 * Recognised text for the AI glasses, one [TlvItem] per TLV field (type 1 text, 2 translation).
 */
class ASRResult(val items: List<TlvItem?>?) {
    class TlvItem(val type: Int, val text: String?)
}
