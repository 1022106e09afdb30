/*
 * A sealed result with three states (loading, success carrying data, and error with an integer
 * code and optional message) that toString renders by matching every state.
 */
package com.calverex.smart.iap.google.data

sealed class GenericResult<out R> {//泛型 R

    object Loading : GenericResult<Nothing>()

    data class Success<out T>(val data: T) : GenericResult<T>()

    data class Error(val errorCode: Int, val errorMessage: String?) :
        GenericResult<Nothing>()

    /**
     * This is true only for a Success whose data is non-null. Loading, any Error and Success(null)
     * all give false.
     */
    val successful: Boolean
        get() = this is Success && data != null

    override fun toString(): String = when (this) {
        is Success<*> -> "Success:[data=$data]"
        is Error -> "Error:[errorCode=$errorCode, errorMessage:$errorMessage]"
        is Loading -> "Loading"
    }
}
