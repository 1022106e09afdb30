/*
 * Forces alarm images to a 16:9 shape on large screens. When the parent fixes the height, the
 * width is derived from it and the incoming width spec is ignored. Otherwise RelativeLayout
 * measures as usual.
 */
package com.calverex.smart.message.base.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.RelativeLayout

class AlarmImageLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Computed once; a screen size of large or xlarge counts.
     */
    private val pad: Boolean by lazy {
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val mode = MeasureSpec.getMode(heightMeasureSpec)
        if (pad && mode == MeasureSpec.EXACTLY) {
            val height = MeasureSpec.getSize(heightMeasureSpec)
            //平板上强制改为宽高比为16:9
            val width = (height * 16.0f / 9.0f).toInt()
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                    width, MeasureSpec.EXACTLY
                ), heightMeasureSpec
            )
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
