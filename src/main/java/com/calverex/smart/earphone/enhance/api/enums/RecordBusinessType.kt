/*
 * Defines the two record business kinds, each with a string code, an integer type and a
 * description.
 */
package com.calverex.smart.earphone.enhance.api.enums

enum class RecordBusinessType(
    val uniqueCode: String,
    val type: Int,
    val description: String
) {
    NOTE("entryvcwhwqrmqa1wn", 0, "note"),
    TRANSLATE("entrypc2owrbdozkad", 1, "translate");

    companion object {
        /**
         * Maps only 1 to TRANSLATE; null, 0 and any other value fall back to NOTE.
         */
        fun fromBusinessType(businessType: Int?): RecordBusinessType {
            return when (businessType) {
                1 -> TRANSLATE
                else -> NOTE
            }
        }
    }
}
