/*
 * A FrameLayout holding two horizontal rows, one pinned to the start and one to the end; each
 * ToolbarBean added to either becomes a square 48 dp image or text view whose tap calls the bean's
 * onClick. The left row starts with a back icon that calls onBackPressed on the hosting Activity.
 */
package com.calverex.smart.widget.common.toolbar

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean

/**
 * A title bar with actions on the left (a back arrow to start with) and on the right.
 */
class ThingCommonToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val leftActions = LinearLayout(context)
    private val rightActions = LinearLayout(context)

    init {
        leftActions.gravity = Gravity.CENTER_VERTICAL
        rightActions.gravity = Gravity.CENTER_VERTICAL
        addView(leftActions, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        addView(rightActions, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
        // Added in init, so the back action is always index 0 of getLeftAction and later left
        // actions come after it. If the context is not an Activity, tapping it does nothing.
        addLeftAction(ToolbarBean(ToolbarActionType.Icon, com.calverex.smart.R.drawable.common_toolbar_back) {
            (context as? Activity)?.onBackPressed()
        })
    }

    /**
     * Actions are appended in call order, and the created view is returned so the caller can
     * change it.
     */
    fun addLeftAction(bean: ToolbarBean): View = actionView(bean).also { leftActions.addView(it) }

    fun addRightAction(bean: ToolbarBean): View = actionView(bean).also { rightActions.addView(it) }

    /**
     * Returns null when the index is out of range, as getChildAt does.
     */
    fun getLeftAction(index: Int): View? = leftActions.getChildAt(index)

    fun getRightAction(index: Int): View? = rightActions.getChildAt(index)

    private fun actionView(bean: ToolbarBean): View {
        // 48 dp in pixels, truncated toward zero: at density 2.75 this is 132 px, used for both
        // width and height.
        val size = (48 * resources.displayMetrics.density).toInt()
        val view: View = when (bean.type) {
            ToolbarActionType.Icon -> ImageView(context).apply {
                setImageResource(bean.resId)
                scaleType = ImageView.ScaleType.CENTER
            }
            ToolbarActionType.Text -> TextView(context).apply {
                setText(bean.resId)
                gravity = Gravity.CENTER
            }
        }
        view.layoutParams = LinearLayout.LayoutParams(size, size)
        view.setOnClickListener { bean.onClick(it) }
        return view
    }
}
