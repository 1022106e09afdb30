// Stand-in for the vendor call module (no registry serves it): one call between this app and a
// device or another app, passed between screens as the parcelable extra "thing_call".
package com.calverex.smart.call.module.api.bean

import android.os.Parcel
import android.os.Parcelable

class ThingCall(
    var appDeviceId: String = "",
    var callType: ThingCallType = ThingCallType.UNKNOWN,
    var curId: String = "",
    var targetId: String = "",
    var sessionId: String = "",
    var timeout: Long = 0,
    var extra: Map<String, Any> = emptyMap(),
    var outgoing: Boolean = false,
    var channelType: Int? = null,
    var targetState: ThingTargetState = ThingTargetState.NONE
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appDeviceId)
        dest.writeInt(callType.value)
        dest.writeString(curId)
        dest.writeString(targetId)
        dest.writeString(sessionId)
        dest.writeLong(timeout)
        dest.writeMap(HashMap(extra))
        dest.writeInt(if (outgoing) 1 else 0)
        dest.writeValue(channelType)
        dest.writeString(targetState.name)
    }

    override fun toString(): String =
        "ThingCall(targetId=$targetId, sessionId=$sessionId, outgoing=$outgoing, channelType=$channelType, targetState=$targetState)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThingCall> = object : Parcelable.Creator<ThingCall> {
            override fun createFromParcel(source: Parcel): ThingCall {
                val appDeviceId = source.readString() ?: ""
                val callType = ThingCallType.from(source.readInt())
                val curId = source.readString() ?: ""
                val targetId = source.readString() ?: ""
                val sessionId = source.readString() ?: ""
                val timeout = source.readLong()
                val extra = HashMap<String, Any>()
                @Suppress("UNCHECKED_CAST")
                source.readMap(extra as MutableMap<Any?, Any?>, ThingCall::class.java.classLoader)
                val outgoing = source.readInt() == 1
                val channelType = source.readValue(Int::class.java.classLoader) as Int?
                val targetState = ThingTargetState.valueOf(source.readString() ?: ThingTargetState.NONE.name)
                return ThingCall(appDeviceId, callType, curId, targetId, sessionId, timeout, extra, outgoing,
                    channelType, targetState)
            }

            override fun newArray(size: Int): Array<ThingCall?> = arrayOfNulls(size)
        }
    }
}
