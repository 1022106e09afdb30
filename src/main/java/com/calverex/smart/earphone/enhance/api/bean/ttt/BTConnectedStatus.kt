/*
 * Pairs a device id with an integer connectedStatus code, immutably.
 */
package com.calverex.smart.earphone.enhance.api.bean.ttt

data class BTConnectedStatus(val devId: String, val connectedStatus: Int)
