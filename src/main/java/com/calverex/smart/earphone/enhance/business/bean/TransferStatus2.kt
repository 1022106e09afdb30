/*
 * Holds a non-null key, type and status; equals and hashCode compare all three.
 */
package com.calverex.smart.earphone.enhance.business.bean

data class TransferStatus2(val key: String,
                          val type: String,
                           val status: Int
)
