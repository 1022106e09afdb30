// Stand-in for FloatingX (see com.calverex.smart.floatx.FloatingX): the settings of an app window.
package com.calverex.smart.floatx.assist.helper

import android.content.Context
import com.calverex.smart.floatx.assist.FxGravity
import com.calverex.smart.floatx.assist.FxScopeType

class FxAppHelper private constructor(
    val context: Context?,
    val scopeType: FxScopeType,
    val gravity: FxGravity,
    val enableEdgeAdsorption: Boolean,
    val offsetX: Float,
    val offsetY: Float,
    val tag: String
) {
    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    class Builder {
        private var context: Context? = null
        private var scopeType = FxScopeType.APP
        private var gravity = FxGravity.DEFAULT
        private var enableEdgeAdsorption = false
        private var offsetX = 0f
        private var offsetY = 0f
        private var tag = "FloatingX_default"

        fun setContext(context: Context) = apply { this.context = context }
        fun setScopeType(type: FxScopeType) = apply { this.scopeType = type }
        fun setGravity(gravity: FxGravity) = apply { this.gravity = gravity }
        /**
         * Never read here, so the window can't be dragged or snap to an edge, unlike FloatingX,
         * whose dragged window snaps to the screen edge.
         */
        fun setEnableEdgeAdsorption(enable: Boolean) = apply { this.enableEdgeAdsorption = enable }
        fun setOffsetXY(x: Float, y: Float) = apply { offsetX = x; offsetY = y }
        fun setTag(tag: String) = apply { this.tag = tag }
        fun build() = FxAppHelper(context, scopeType, gravity, enableEdgeAdsorption, offsetX, offsetY, tag)
    }
}
