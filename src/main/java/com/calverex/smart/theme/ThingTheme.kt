/*
 * Resolves the app's theme colours from the application's resources, so they do not depend on an
 * activity's theme. A light or dark test on a colour lets callers choose the text shade.
 */
package com.calverex.smart.theme

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.calverex.smart.api.MicroContext

/**
 * The app's theme colours: B (backgrounds) and M (main) colours, with the N shade
 * (text and icons on that colour).
 */
object ThingTheme {

    /** A colour with the shades of text and icons drawn on it. */
    class ThemeColor(val color: Int, val N1: Int)

    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /**
     * Uses the application context from MicroContext, so it works without any activity.
     */
    private fun color(colorRes: Int): Int = getColor(MicroContext.getApplication(), colorRes)

    /** True when white text reads better on the colour than black (luminance below one half). */
    fun isDarkColor(color: Int): Boolean {
        /**
         * Weighted luminance from 0 to 1, ignoring alpha. Pure red gives 0.299 and is dark; white
         * gives 1.0 and is light.
         */
        val luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
        return luminance < 0.5
    }

    /** The page background colour. */
    val B6: Int get() = color(R.color.thing_theme_color_b6)

    /** The second main colour. */
    fun M2(): ThemeColor = ThemeColor(
        color(R.color.thing_theme_color_m2),
        color(R.color.thing_theme_color_m2_n1)
    )
}
