/*
 * Exception carrying an error code, with errorMsg also passed as its message.
 */
package com.calverex.smart.earphone.enhance.api.bean

class CommErrorException(val errorCode: String, val errorMsg: String) : Exception(errorMsg)
