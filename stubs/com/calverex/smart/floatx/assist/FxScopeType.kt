// Stand-in for FloatingX (see com.calverex.smart.floatx.FloatingX): the window's scope.
package com.calverex.smart.floatx.assist

enum class FxScopeType { APP }
