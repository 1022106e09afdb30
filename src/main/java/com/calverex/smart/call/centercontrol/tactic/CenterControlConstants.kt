package com.calverex.smart.call.centercontrol.tactic

/**
 * CenterControlConstants
 */
class CenterControlConstants {

    /**
     * Key for the SIP MAC value carried with a call.
     */
    companion object {

        /**
         * Extra key for the SIP MAC
         */
        const val EXTRA_KEY_SIP_MAC = "sipMac"

    }
}
