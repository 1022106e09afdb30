/*
 * Single callback that receives the prevent-accidental-touch status as a boolean.
 */
package com.calverex.smart.prevent.accidental.touch.bean

interface PreventAccidentalTouchStatusListener {

    fun onStatusUpdate(status: Boolean)

}
