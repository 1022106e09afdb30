package com.calverex.businessapiextensionkit.listener

import com.calverex.businessapiextensionkit.callback.INotificationCallback

/**
 * Notifications of the extension kit: the account was logged out on this terminal.
 */
interface ITSExtNotificationFunc {

    fun registerTerminalLogoutListener(callback: INotificationCallback)

    fun unregisterTerminalLogoutListener()
}
