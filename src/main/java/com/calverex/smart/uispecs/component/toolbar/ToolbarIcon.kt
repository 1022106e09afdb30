package com.calverex.smart.uispecs.component.toolbar

/**
 * The standard icons of the title bar.
 */
enum class ToolbarIcon(val resId: Int) {
    BACK(com.calverex.smart.R.drawable.common_toolbar_back),
    CLOSE(com.calverex.smart.R.drawable.common_toolbar_close),
}
