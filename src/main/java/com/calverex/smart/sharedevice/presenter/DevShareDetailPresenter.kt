/*
 * Reads the shared user and the device id from the hosting activity's intent once, when the
 * presenter is built. The getters feed the page from that state. updateValidity and removeShare
 * send their changes out and report back through the view or by closing the page. A successful
 * validity change is copied into the held user, so later reads, including the dialog's starting
 * choice, show the new period. The page must call onDestroy when it is torn down; after that, late
 * callbacks change nothing and touch no view.
 */
package com.calverex.smart.sharedevice.presenter

import android.app.Activity
import android.content.Context
import com.calverex.smart.device.share.bean.SharedUserInfoExtBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sharedevice.view.IDevShareDetailView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The share of one device with one user (extras "user_info" and "dev_id" of the page): its
 * validity, changed through the cloud, and its removal through the sharing SDK.
 */
class DevShareDetailPresenter(private val context: Context, private val view: IDevShareDetailView) {

    companion object {
        const val API_UPDATE_VALIDITY = "thing.m.device.share.valid.period.update"
    }

    /**
     * The context passed in must be an Activity; any other context fails this cast when the
     * presenter is built.
     */
    private val intent = (context as Activity).intent
    /**
     * If the extra is missing or of another type, an empty bean is used rather than failing.
     */
    private val user: SharedUserInfoExtBean =
        (intent.getSerializableExtra("user_info") as? SharedUserInfoExtBean) ?: SharedUserInfoExtBean()
    /**
     * A missing device id becomes the empty string, which is then sent as is with both requests.
     */
    private val devId: String = intent.getStringExtra("dev_id") ?: ""
    /**
     * Set only by onDestroy; every callback checks it before it touches the user or the view.
     */
    private var destroyed = false

    fun getHead(): String? = user.iconUrl

    /**
     * A non-empty remark name wins; otherwise the user name is used. For example, remark "" with
     * user name "u1" gives "u1", and both null gives "".
     */
    fun getUserName(): String = user.remarkName?.takeIf { it.isNotEmpty() } ?: user.userName ?: ""

    fun isShareForever(): Boolean = user.isShareForever

    /**
     * endTime is in milliseconds and is formatted in the device's default locale and time zone.
     */
    fun getValidTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(user.endTime))

    fun isShowPermissionSetting() {
        view.isShowPermissionSetting(user.isPermissionSetting)
    }

    /**
     * Makes the share valid forever, or until endTime (ms).
     */
    fun updateValidity(forever: Boolean, endTime: Long) {
        // shareMode is 0 for a share that never ends and 1 for one with an end time.
        val params = mutableMapOf<String, Any>(
            "devId" to devId,
            "memberId" to user.id,
            "shareMode" to if (forever) 0 else 1,
        )
        // The end time is sent only for a time-limited share.
        if (!forever) {
            params["endTime"] = endTime
        }
        ThingHomeSdk.getRequestInstance().requestWithApiName(API_UPDATE_VALIDITY, "1.0", params, Boolean::class.java,
            object : IThingDataCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    // The local copy is updated only after the cloud accepts the change, so a
                    // failed request leaves the page's state as it was.
                    if (destroyed) return
                    user.isShareForever = forever
                    // A forever share keeps 0 as its end time, matching the request that sent
                    // none.
                    user.endTime = if (forever) 0 else endTime
                    view.showSuccessToast()
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // The message is preferred over the code, and an empty text is shown when both
                    // are null.
                    if (!destroyed) view.showErrorToast(errorMessage ?: errorCode ?: "")
                }
            })
    }

    /**
     * Ends the share; the page closes when it is gone.
     */
    fun removeShare() {
        ThingHomeSdk.getDeviceShareInstance().disableDevShare(devId, user.id, object : IResultCallback {
            override fun onSuccess() {
                // Closing the page is the only success feedback for a removal.
                if (!destroyed) (context as Activity).finish()
            }

            override fun onError(code: String?, error: String?) {
                if (!destroyed) view.showErrorToast(error ?: code ?: "")
            }
        })
    }

    fun onDestroy() {
        destroyed = true
    }
}
