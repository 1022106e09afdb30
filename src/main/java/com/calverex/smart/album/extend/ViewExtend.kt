/*
 * Small visibility helpers plus a theme attribute lookup that, when the id itself does not
 * resolve, retries with the attribute of the same name in the running package.
 */
package com.calverex.smart.album.extend

import android.content.Context
import android.util.TypedValue
import android.view.View
import com.calverex.smart.album.R

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * The value that the current theme gives the attribute (an empty TypedValue when the theme has none).
 * An album attribute whose id the resources do not hold (aapt 1 puts attributes at 0x7f01...,
 * the album's R at 0x7f04...) is looked up by its name in the album's R.
 */
fun Context.getTypedValueByAttribute(attr: Int): TypedValue {
    val typedValue = TypedValue()
    if (!theme.resolveAttribute(attr, typedValue, true)) {
        // Finds by reflection the album R field holding this id and takes its name; with no match
        // the empty value is returned.
        val name = R.attr::class.java.fields.firstOrNull { it.getInt(null) == attr }?.name ?: return typedValue
        val id = resources.getIdentifier(name, "attr", packageName)
        // getIdentifier gives 0 when the package has no attribute of that name, and the value then
        // stays empty.
        if (id != 0) {
            theme.resolveAttribute(id, typedValue, true)
        }
    }
    return typedValue
}
