// Stand-in for FloatingX (see com.calverex.smart.floatx.FloatingX): where the window sits.
package com.calverex.smart.floatx.assist

enum class FxGravity { DEFAULT, RIGHT_OR_BOTTOM }
