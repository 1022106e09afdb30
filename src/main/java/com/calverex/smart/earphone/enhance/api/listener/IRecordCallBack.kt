/*
 * Generic result callback: success carries a T value, while both error fields may be null.
 */
package com.calverex.smart.earphone.enhance.api.listener

interface IRecordCallBack<T> {

    /**
     * 錯誤接口
     */
    fun onError(code: String?, error: String?)

    /**
     * 成功接口
     */
    fun onSuccess(text: T)


}
