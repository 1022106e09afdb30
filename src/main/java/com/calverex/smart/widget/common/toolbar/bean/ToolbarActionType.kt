/*
 * Picks whether an action is built as an ImageView or a TextView.
 */
package com.calverex.smart.widget.common.toolbar.bean

/**
 * What an action of the common toolbar shows.
 */
enum class ToolbarActionType {
    Icon,
    Text,
}
