/*
 * A compound door-control button that inflates its own layout into this FrameLayout. It shows an
 * icon and a label taken from the custom XML attributes buttonIcon and buttonName. When an
 * attribute is missing, it falls back to the close icon and an empty label.
 */
package com.calverex.smart.call.centercontrol.tactic.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.calverex.smart.call.centercontrol.tactic.R
import com.calverex.smart.call.centercontrol.tactic.databinding.CalverexCentercontrolCallDoorControlButtonLayoutBinding

class ThingCenterControlDoorControlButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var iconRes: Int = R.drawable.calverex_centercontrol_call_icon_close
    private var buttonName: String = ""
    private lateinit var viewBinding: CalverexCentercontrolCallDoorControlButtonLayoutBinding

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // The layout is inflated without a parent, so the root's own layout attributes are
        // dropped. addView then gives it FrameLayout's default match-parent params.
        viewBinding = CalverexCentercontrolCallDoorControlButtonLayoutBinding.inflate(LayoutInflater.from(context))
        addView(viewBinding.root)

        // A view created in code has no attrs, so it keeps the default icon and the empty name.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ThingCenterControlDoorControlButton)
            iconRes = typedArray.getResourceId(
                R.styleable.ThingCenterControlDoorControlButton_buttonIcon,
                R.drawable.calverex_centercontrol_call_icon_close
            )
            buttonName = typedArray.getString(
                R.styleable.ThingCenterControlDoorControlButton_buttonName
            ) ?: ""
            // Must come after every read, since the array goes back to a shared pool.
            typedArray.recycle()
        }

        // Runs after the attribute block, so it shows either the XML values or the defaults.
        viewBinding.ivIcon.setImageResource(iconRes)
        viewBinding.tvName.text = buttonName
    }
}
