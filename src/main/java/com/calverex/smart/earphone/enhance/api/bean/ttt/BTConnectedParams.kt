/*
 * Carries only a device id, with data-class equality and copy.
 */
package com.calverex.smart.earphone.enhance.api.bean.ttt

data class BTConnectedParams(val devId: String)
