/*
 * A round call button built the same way as the door-control button, but it reads the standard
 * android:drawable and android:text attributes. Its default icon is the accept icon. Unlike the
 * door-control button, its label can be replaced at runtime through setButtonName, while the icon
 * stays fixed once the view is built.
 */
package com.calverex.smart.call.centercontrol.tactic.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.calverex.smart.call.centercontrol.tactic.R
import com.calverex.smart.call.centercontrol.tactic.databinding.CalverexCentercontrolCallRoundButtonLayoutBinding

class ThingCenterControlRoundButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var iconRes: Int = R.drawable.calverex_centercontrol_call_icon_accept
    private var buttonName: String = ""
    private lateinit var viewBinding: CalverexCentercontrolCallRoundButtonLayoutBinding

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflated without a parent and then added, so the root uses FrameLayout's default
        // match-parent params rather than its own layout attributes.
        viewBinding = CalverexCentercontrolCallRoundButtonLayoutBinding.inflate(LayoutInflater.from(context))
        addView(viewBinding.root)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ThingCenterControlRoundButton)
            // An android:drawable attribute that is missing or not a resource reference falls back
            // to the accept icon.
            iconRes = typedArray.getResourceId(
                R.styleable.ThingCenterControlRoundButton_android_drawable,
                R.drawable.calverex_centercontrol_call_icon_accept
            )
            buttonName = typedArray.getString(
                R.styleable.ThingCenterControlRoundButton_android_text
            ) ?: ""
            // Recycled only after both values have been read out of the array.
            typedArray.recycle()
        }

        viewBinding.ivIcon.setImageResource(iconRes)
        viewBinding.tvName.text = buttonName
    }

    fun setButtonName(textRes: Int) {
        // textRes must be a valid string resource, or getString throws
        // Resources.NotFoundException. viewBinding is always set by the constructor, so this can
        // be called at any time after construction.
        buttonName = context.getString(textRes)
        viewBinding.tvName.text = buttonName
    }
}
