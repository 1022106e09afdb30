package com.calverex.businessapiextensionkit.callback

/**
 * Told when the notification it was registered for arrives.
 */
interface INotificationCallback {

    fun onSuccess()
}
