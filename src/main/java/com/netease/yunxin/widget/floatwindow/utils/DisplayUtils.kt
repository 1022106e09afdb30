/*
 * Converts dp to pixels by multiplying by a display density: at density 2.75, 16 dp gives 44 px.
 */
package com.netease.yunxin.widget.floatwindow.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** dp to px, with the density of a context or of the screen. */
object DisplayUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /**
     * Uses the system resources' metrics, so it needs no context.
     */
    @JvmStatic
    fun dp2px(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
}
