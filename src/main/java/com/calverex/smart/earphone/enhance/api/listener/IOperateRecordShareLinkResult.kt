/*
 * Returns the share link of a record on success, or an error code and message.
 */
package com.calverex.smart.earphone.enhance.api.listener

interface IOperateRecordShareLinkResult {

    fun onSuccess(link: String)

    fun onError(errorCode: String, errorMessage: String)


}
