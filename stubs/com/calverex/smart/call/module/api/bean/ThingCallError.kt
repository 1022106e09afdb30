// Stand-in for the vendor call module (no registry serves it): why a call operation failed.
package com.calverex.smart.call.module.api.bean

enum class ThingCallError {
    GENERAL,
    BUSY,
    NO_PROVIDER,
    INVALID
}
