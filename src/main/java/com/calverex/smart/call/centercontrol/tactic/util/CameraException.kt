/*
 * Unchecked exception carrying a failed camera operation's session, request and error codes. Its
 * toString omits requestId.
 */
package com.calverex.smart.call.centercontrol.tactic.util

class CameraException(val sessionId: Int, val requestId: Int, val errCode: Int) : RuntimeException(){

    override fun toString(): String {
        return "CameraException<sessionId:$sessionId, errCode:$errCode>"
    }
}
