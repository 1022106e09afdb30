/*
 * Handles the "rtcCall_CC" route by reading a ThingCall and its event from the bundle, either as
 * parcelled extras or, failing that, from a URL-encoded JSON "param" string. A CALL event goes to
 * CenterControlCallRegister.callIn with an empty lambda and a lambda that opens the panel, while
 * any other event opens the device panel directly. openPanel finds the device by the call's
 * targetId through the lazily found device plugin and passes it to the panel caller service.
 * launchActivity starts ThingCallModuleActivity from the application context, which is why it adds
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.calverex.smart.call.centercontrol.tactic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallEvent
import com.calverex.smart.call.module.api.bean.ThingCallType
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.sdk.core.PluginManager
import java.net.URLDecoder

class ThingCallModuleApp : ModuleApp() {

  private val TAG = "ThingCallModuleApp"
  /**
   * Looked up on first use and then cached; it may be null, in which case goPanel is skipped.
   */
  private val panelCallerService: AbsPanelCallerService?
      by lazy {
        MicroContext.findServiceByInterface(AbsPanelCallerService::class.java.name)
      }
  private val devicePlugin: IThingDevicePlugin?
      by lazy {
        PluginManager.service(IThingDevicePlugin::class.java)
      }

  override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
    L.i(TAG, "route target:$target")
    when (target) {
      "rtcCall_CC" -> {
        var thingCall: ThingCall? = bundle?.getParcelable("thing_call")
        var event =
            ThingCallEvent.from(bundle?.getString("thing_call_event") ?: "")
        // Fall back to the JSON "param" extra when no parcelled call was passed
        if (thingCall == null) {
          // A parsed param overrides both the call and the event read above; if it is null, the
          // call stays null and the error branch logs it.
          parseParams(bundle)?.let {
            thingCall = it.call
            event = it.event
          }
        }
        thingCall?.let { call ->
          L.d(TAG, "route receiveCall")
          if (event == ThingCallEvent.CALL) {
            CenterControlCallRegister.callIn(call, {}, { openPanel(context, call) })
          } else {
            L.d(TAG, "call event is not call")
            openPanel(context, call)
          }
        } ?: L.e(TAG, "thingCall is null")
      }
      else -> {}
    }
  }

  private fun parseParams(bundle: Bundle?): CallParam? {
    // Any exception while decoding, parsing or reading fields is caught, so this method returns
    // null instead of throwing.
    return try {
      val url = bundle?.getString("param")?.let { URLDecoder.decode(it, "UTF-8") }
      val msg = JSONObject.parseObject(url)

      val event = ThingCallEvent.from(msg.getString("event"))
      val extra = msg.getJSONObject("extra")
      val category = extra?.get("category") as? String

      // Only messages whose extra category equals "dgnzk" are accepted; a missing extra or
      // category also returns null.
      if (category != "dgnzk") return null

      // Missing string fields default to empty, and fastjson's getIntValue and getLongValue give 0
      // for absent numbers.
      val call = ThingCall(
          appDeviceId = msg.getString("appDeviceId") ?: "",
          callType = ThingCallType.from(msg.getIntValue("callType")),
          curId = msg.getString("curId") ?: "",
          targetId = msg.getString("targetId") ?: "",
          sessionId = msg.getString("sessionId") ?: "",
          timeout = msg.getLongValue("timeout"),
          extra = extra
      )

      CallParam(call, event)
    } catch (e: Exception) {
      L.e(TAG, "parseParams error")
      null
    }
  }

  private fun openPanel(ctx: Context?, thingCall: ThingCall) {
    val targetId = thingCall.targetId
    val dev = devicePlugin?.thingSmartDeviceInstance?.getDev(targetId)
    L.i(TAG, "openPanel targetId:$targetId bean:${dev?.devId}")

    dev?.let { device ->
      if (ctx is Activity) {
        panelCallerService?.goPanel(ctx, device)
      }
    }
  }

  companion object {
    fun launchActivity(call: ThingCall) {
      val intent = Intent(MicroContext.getApplication(), ThingCallModuleActivity::class.java)
      intent.putExtra("thing_call", call)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      MicroContext.getApplication().startActivity(intent)
    }
  }

  /**
   * Pairs the parsed call with its event so parseParams can return both.
   */
  data class CallParam(val call: ThingCall, val event: ThingCallEvent)

}
