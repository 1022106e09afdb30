package com.calverex.smart.widget.common.toolbar.bean

import android.view.View

/**
 * One action of the common toolbar: an icon (drawable id) or a text (string id), and what a tap
 * does.
 */
data class ToolbarBean(
    val type: ToolbarActionType,
    val resId: Int,
    val onClick: (View) -> Unit,
)
