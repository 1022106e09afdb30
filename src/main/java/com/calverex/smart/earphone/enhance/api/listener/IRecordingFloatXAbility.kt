package com.calverex.smart.earphone.enhance.api.listener

import android.app.Activity
import com.calverex.smart.sdk.api.IResultCallback

/**
 * operateRecordingFloat reports through IResultCallback. autoOperateRecordingFloat needs an
 * Activity and reports nothing back.
 */
interface  IRecordingFloatXAbility {
    /**
     * 註冊
     */
    fun registerObserver()

    /**
     * 操作錄音浮窗
     * @param isVisible Boolean
     * @param callBack IResultCallback
     */
    fun operateRecordingFloat(isVisible: Boolean, callBack: IResultCallback?)

    /**
     * 自動操作錄音浮窗
     * @param activity Activity
     */
    fun autoOperateRecordingFloat(activity: Activity)

}
