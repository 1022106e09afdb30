// Stand-in for the vendor call module (no registry serves it): what a call screen tells the module.
package com.calverex.smart.call.module.api.ui

interface ICallInterfaceListener {
    fun onRing()

    fun acceptClick()

    fun hangupClick()

    fun onStartConnect()

    fun onConnect(success: Boolean)

    fun onDisconnect()

    fun onViewDestroy()
}
