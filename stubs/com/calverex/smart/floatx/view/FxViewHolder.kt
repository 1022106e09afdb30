// Stand-in for FloatingX (see com.calverex.smart.floatx.FloatingX): the views of the window.
package com.calverex.smart.floatx.view

import android.view.View
import android.widget.TextView

class FxViewHolder(val itemView: View) {
    fun <T : View> getViewOrNull(id: Int): T? = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?) {
        getViewOrNull<TextView>(id)?.text = text
    }
}
