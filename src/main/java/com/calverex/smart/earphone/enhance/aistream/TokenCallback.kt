/*
 * Reports an agent token or an error, each tagged with a record id.
 */
package com.calverex.smart.earphone.enhance.aistream

interface TokenCallback {
    fun onSuccess(agentToken: String, recordId: String)
    fun onFailure(errorCode: String, errorMessage: String, recordId: String)
}
