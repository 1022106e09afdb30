/*
 * Runs a one-shot earbud mode switch for one device. startConnect publishes a switch-request data
 * point and starts a 15 s timeout. deviceStatusListener waits for the matching response, which
 * handleSwitchDp checks against the stored random seed and parses into left and right UUIDs.
 * connectWithUuids then connects any earbud that is not yet connected, tracking outstanding UUIDs
 * until bleStatusListener reports all connected. currentStatus, randomSeed, pendingConnectUuid and
 * the shared main-thread handler tie these steps together, and listeners should be registered
 * before startConnect so the outcome is reported.
 */
package com.calverex.smart.ai.audio.chain

import android.os.Handler
import android.os.Looper

import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSBLE
import com.calverex.smart.ai.audio.api.IDeviceConnectChain
import com.calverex.smart.ai.audio.manager.DeviceUuids
import com.calverex.smart.ai.audio.manager.DeviceUuidsMapper
import com.calverex.smart.ai.audio.utils.generateDpValue
import com.calverex.smart.ai.audio.utils.getDpId
import com.calverex.smart.ai.audio.utils.getMasterDeviceFromDp
import com.calverex.smart.ai.audio.utils.parseDps
import com.calverex.smart.ai.audio.utils.parseSwitchDpValue
import com.calverex.smart.android.ble.IThingAudioManager
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.api.BleConnectStatusListenerWithUuid
import com.calverex.smart.android.ble.api.audio.OnAudioStatusListenerWithUuid
import com.calverex.smart.android.ble.api.audio.ThingLEAudioDataArgs
import com.calverex.smart.android.ble.api.audio.ThingLEAudioProvideArgs
import com.calverex.smart.android.ble.api.audio.ThingLEAudioStartArgs
import com.calverex.smart.android.ble.builder.BleConnectBuilder
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.earphone.enhance.api.IConnectionListener
import com.calverex.smart.earphone.enhance.api.IRecordCallBack
import com.calverex.smart.earphone.enhance.bean.DeviceInfoBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.sdk.api.IResultCallback

class DeviceModeSwitchChain(val deviceId: String) : IDeviceConnectChain {

  val TAG = "Device1v1ConnectionChain"
  private val thingAudioManager: IThingAudioManager = ThingOSBLE.getThingAudioManager()
  private var connectionListener: IConnectionListener? = null
  private var recordCallback: IRecordCallBack<DeviceInfoBean>? = null
  /**
   * SWITCHING is set by publishDp and makes startConnect refuse a second request. handleSwitchDp
   * acts only while SWITCHING, and release puts it back to IDLE.
   */
  private var currentStatus = ConnectStatus.IDLE
  /**
   * Holds the request value without its first two characters. The device must echo this as the
   * first four characters of its response, so a match is possible only when this string is four
   * characters long.
   */
  private var randomSeed: String? = null
  private var deviceInfoBean: DeviceInfoBean? = null
  /**
   * Read from the response DP and stored in DeviceUuidsMapper; an empty string is stored when it
   * is null.
   */
  private var masterDevId: String? = null
  private val bleController =
    PluginManager.service(IThingBlePlugin::class.java).thingBleController
  var bleManager: IThingBleManager = ThingOSBLE.manager()
  /**
   * UUIDs still waiting for a CONNECTED event. Because it is a set, repeated events for one UUID
   * remove it only once.
   */
  val pendingConnectUuid = hashSetOf<String>()
  /**
   * Runs both the 15 s timeout and the 1 s delayed connect. removeCallbacksAndMessages(null) drops
   * both of them at once.
   */
  private val handler = Handler(Looper.getMainLooper())
  /**
   * Builders from the last earbud connect attempt; onDestroy disconnects the UUID of the first
   * one.
   */
  val connectBuilders = arrayListOf<BleConnectBuilder>()

  override fun startConnect(mode: Int) {
    if (currentStatus == ConnectStatus.SWITCHING) {
      L.w(TAG, "Device is switching mode,don't repeat again")
      return
    }
    // Example: a generated value "A1B2C3" gives the seed "B2C3".
    val dpValue = generateDpValue(mode)
    randomSeed = dpValue.substring(2)
    publishDp(
      deviceId, getDpId(deviceId, "buds_mode_switch_request"), dpValue
    )
    // Registering after the publish call is safe only because the response arrives asynchronously
    // through the audio manager.
    addDeviceStatusListener(deviceId)
    // The 15 s overall deadline is cancelled when success is reported, when publishDp or a scan
    // fails, or in onDestroy. It is not cancelled when handleSwitchDp fails.
    handler.postDelayed({
      connectionListener?.connectionError(
        10021,
        "Connection Timeout"
      )
      release()
    }, 15000)
  }

  override fun stopConnect() {

  }

  override fun register(listener: IConnectionListener) {
    this.connectionListener = listener
  }

  override fun registerCallback(listener: IRecordCallBack<DeviceInfoBean>) {
    this.recordCallback = listener
  }

  override fun unregister(listener: IConnectionListener) {
    this.connectionListener = null
  }

  fun addDeviceStatusListener(deviceId: String) {
    // Removing first keeps the same listener from being registered twice when startConnect runs
    // again.
    removeDeviceStatusListener(deviceId)
    L.i(TAG, "addDeviceStatusListener device:$deviceId")
    thingAudioManager.registerAudioListener(
      IThingAudioManager.AudioCategory.GENERIC,
      deviceId,
      deviceStatusListener
    )
  }

  private val deviceStatusListener = object : OnAudioStatusListenerWithUuid {
    override fun onDpsUpdate(devId: String?, uuid: String?, dps: String?) {
      val (dpId, dpValue) = parseDps(dps)
      L.i(TAG, "onDpsUpdate devId:$devId uuid:$uuid  dps:$dps  dpId:$dpId dpValue:$dpValue")
      // Only the response DP id for this chain's deviceId is handled, and all four parsed values
      // must be non-null.
      if (dpId != null && dpValue != null && devId != null && uuid != null
        && getDpId(deviceId, "buds_mode_switch_response") == dpId
      ) {
        handleSwitchDp(devId, dpValue)
      }
    }

    override fun onReceiveAudioData(
      version: Int, devId: String?, uuid: String?, audioDataArgs: ThingLEAudioDataArgs?
    ) {
    }

    override fun onAudioStartSpeech(
      version: Int, devId: String?, uuid: String?, startArgs: ThingLEAudioStartArgs?
    ) {
    }

    override fun onAudioProvideSpeech(
      version: Int, devId: String?, uuid: String?, provideArgs: ThingLEAudioProvideArgs?
    ) {
    }

    override fun onAudioEndpointSpeech(
      version: Int, devId: String?, uuid: String?, dialogId: String?
    ) {
    }

    override fun onAudioStopSpeech(
      version: Int, devId: String?, uuid: String?, dialogId: String?
    ) {
    }

    override fun onAudioRecognitionResult(
      version: Int, devId: String?, uuid: String?, dialogId: String?, code: Int
    ) {
    }
  }

  enum class ConnectStatus {
    /**
     * 初始状态
     */
    IDLE,

    /**
     * 正在切换状态
     */
    SWITCHING,

    /**
     * 错误状态
     */
    ERROR,

    /**
     * 切换成功状态
     */
    SUCCESS
  }

  fun removeDeviceStatusListener(deviceId: String) {
    L.i(TAG, "removeDeviceStatusListener device:$deviceId")
    thingAudioManager.unregisterAudioListener(
      IThingAudioManager.AudioCategory.GENERIC, deviceId, deviceStatusListener
    )
  }

  private fun publishDp(deviceId: String, dpId: String, dpValue: String) {
    L.i(TAG, "publishDps device:$deviceId dpValue:$dpValue")
    currentStatus = ConnectStatus.SWITCHING
    val dps = JSON.toJSONString(mutableMapOf(dpId to dpValue))
    thingAudioManager
      .publishDps(deviceId, dps, object : IResultCallback {
        override fun onSuccess() {
          L.d(TAG, "publishDps device:$deviceId dps:$dps success")
        }

        override fun onError(code: String, error: String) {
          L.e(TAG, "publishDps device:$deviceId dps:$dps error:$error")
          currentStatus = ConnectStatus.ERROR
          handler.removeCallbacksAndMessages(null)
          // An empty or non-numeric code such as "" or "abc" becomes 0, while "10005" becomes
          // 10005.
          val errorCode = code.takeIf { it.isNotEmpty() }?.toIntOrNull() ?: 0
          connectionListener?.connectionError(
            errorCode, error
          )
          release()
        }
      })
  }

  private fun handleSwitchDp(devId: String, dpValue: String) {
    L.i(TAG, "handleSwitchDp device:$devId,dpValue:$dpValue")

    // Values of four characters or fewer are ignored. So are late responses after a timeout or
    // error has moved the status away from SWITCHING.
    if (dpValue.length <= 4 || currentStatus != ConnectStatus.SWITCHING) {
      return
    }
    // Example: with seed "B2C3", the response "B2C3…" passes and "0000…" sets ERROR.
    val randomNumber = dpValue.substring(0, 4)
    L.i(TAG, "randomNumber:$randomNumber")
    if (randomSeed != randomNumber) {
      L.e(TAG, "Random Seed is not equals to randomNumber")
      currentStatus = ConnectStatus.ERROR
      return
    }
    val pairUuids = parseSwitchDpValue(dpValue)
    masterDevId = getMasterDeviceFromDp(dpValue)
    L.i(TAG, "pair:$pairUuids")
    // If either UUID is missing, the listener reports error 10001 and the audio listener stays
    // registered.
    if (pairUuids.first.isNullOrEmpty() || pairUuids.second.isNullOrEmpty()) {
      L.i(TAG, "first or second uuid is null or empty, ${JSON.toJSONString(pairUuids)}")
      connectionListener?.connectionError(10001, "Mode switch failed")
      currentStatus = ConnectStatus.ERROR
      return
    }

    val masterDevId = this.masterDevId ?: ""
    // The cast holds because both halves were checked non-empty just above.
    @Suppress("UNCHECKED_CAST")
    DeviceUuidsMapper.put(
      devId, DeviceUuids(masterDevId, pairUuids as Pair<String, String>)
    )
    // Once a response is accepted, later DP updates for this device are no longer handled.
    removeDeviceStatusListener(devId)
    deviceInfoBean = DeviceInfoBean(pairUuids.first!!, pairUuids.second!!, devId)
    deviceInfoBean?.let { connectWithUuids(it) }
  }

  private fun connectWithUuids(devInfo: DeviceInfoBean) {
    val isLeftConnected = thingAudioManager.isConnected(devInfo.leftUUID)
    val isRightConnected = thingAudioManager.isConnected(devInfo.rightUUID)
    val uuids = arrayListOf<String>()
    if (!isLeftConnected) {
      uuids.add(devInfo.leftUUID)
    }
    if (!isRightConnected) {
      uuids.add(devInfo.rightUUID)
    }
    L.i(TAG, "uuids:${JSON.toJSONString(uuids)}")
    // Example: if both earbuds are already connected, success is reported at once with no BLE
    // work. If only the left one is connected, uuids holds just the right UUID.
    if (uuids.isEmpty()) {
      L.i(TAG, "left and right uuids are connected")
      pendingConnectUuid.clear()
      connectionListener?.connectionSuccess()
      recordCallback?.onSuccess(deviceInfoBean!!)
      handler.removeCallbacksAndMessages(null)
      release()
      return
    }

    // Other single-BLE devices in the home are disconnected before the earbuds are connected.
    toggleOtherBleDevicesConnection(false)
    // After 1 s, the status listener is registered under deviceId and one builder is made per
    // missing UUID. Each builder uses that UUID as its address and has a 10 s scan timeout.
    handler.postDelayed({
      // 注册sdk的连接状态回调
      bleManager.registerDeviceConnectStatus(deviceId, bleStatusListener)
      pendingConnectUuid.addAll(uuids)
      connectBuilders.clear()
      for (uuid in uuids) {
        val connectBuilder = BleConnectBuilder().setDevId(deviceId).setUuid(uuid)
          .setLevel(BleConnectBuilder.Level.NORMAL)
        val extInfo = BleConnectBuilder.ExtInfo()
        extInfo.address = uuid
        connectBuilders.add(connectBuilder.setExtInfo(extInfo).setScanTimeout(10000))
      }
      bleManager.connectBleDevice(connectBuilders)
    }, 1000)
  }

  var bleStatusListener: BleConnectStatusListenerWithUuid = object : BleConnectStatusListenerWithUuid {
    override fun onConnectStatusChanged(devId: String, uuid: String, status: String) {
      L.i(
        TAG,
        "onConnectStatusChanged  devId:$devId,uuid:$uuid,status:$status this$this@DeviceModeSwitchChain"
      )
      when (status) {
        "CONNECTED" -> {
          // Example: with two pending UUIDs, the first CONNECTED leaves one pending and the second
          // triggers success.
          pendingConnectUuid.remove(uuid)
          if (pendingConnectUuid.isEmpty()) {
            L.i(TAG, "Connection Success")
            connectionListener?.connectionSuccess()
            recordCallback?.onSuccess(deviceInfoBean!!)
            handler.removeCallbacksAndMessages(null)
            release()
          }
        }

        "DISCONNECT", "CONNECT_BREAK" -> {
        }
      }
    }

    // A scan timeout for any single UUID fails the whole switch with the same code as the overall
    // timeout.
    override fun onScanTimeout(devId: String?, uuid: String?) {
      L.w(TAG, "onScanTimeout devId:$devId  uuid:$uuid")
      currentStatus = ConnectStatus.ERROR
      handler.removeCallbacksAndMessages(null)
      connectionListener?.connectionError(
        10021,
        "Connection Timeout"
      )
      release()
    }
  }

  /**
   * Resets the status and unregisters bleStatusListener under deviceId and under both earbud
   * UUIDs. It does not touch the handler, which callers clear themselves where needed.
   */
  fun release() {
    currentStatus = ConnectStatus.IDLE
    bleManager.unregisterDeviceConnectStatus(deviceId, bleStatusListener)
    deviceInfoBean?.let { bleManager.unregisterDeviceConnectStatus(it.leftUUID, bleStatusListener) }
    deviceInfoBean?.let { bleManager.unregisterDeviceConnectStatus(it.rightUUID, bleStatusListener) }
  }

  /**
   * Releases listeners, cancels pending handler work and drops the connection listener, so nothing
   * is reported after teardown.
   */
  override fun onDestroy() {
    release()
    handler.removeCallbacksAndMessages(null)
    if (connectBuilders.isNotEmpty()) {
      bleController.disconnectDevice(connectBuilders.get(0).uuid)
    }
    connectionListener = null
  }

  /**
   * With online false, every other online single-BLE device in the current home is disconnected.
   * With online true, offline single-BLE devices are queued for reconnection. It returns silently
   * when the relation service or the home device list is missing.
   */
  fun toggleOtherBleDevicesConnection(online: Boolean) {
    val relationService =
      MicroServiceManager.getInstance()
        .findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
    if (relationService == null) {
      return
    }

    val deviceBeans = ThingHomeSdk.getDataInstance()
      .getHomeDeviceList(relationService.currentGid)
    if (deviceBeans.isNullOrEmpty()) {
      return
    }

    // This is a local list, so the connectBuilders field used by onDestroy is left unchanged.
    val connectBuilders = arrayListOf<BleConnectBuilder>()
    deviceBeans.forEach {
      if (null == it) {
        return@forEach
      }
      if (online) {
        if (it.isSingleBle && !it.isOnline) {
          connectBuilders.add(
            BleConnectBuilder()
              .setDevId(it.devId)
              .setLevel(BleConnectBuilder.Level.NORMAL)
              .setScanTimeout(10000)
          )
          L.i(TAG, "toggleOtherBleDevicesConnection  connect deviceId:${it.devId}")
        }
      } else {
        // The device being switched is skipped, so only other devices are disconnected.
        if (it.devId != deviceId && it.isSingleBle) {
          if (it.isOnline) {
            bleController.disconnectDevice(it.uuid)
            L.i(TAG, "toggleOtherBleDevicesConnection  disconnect deviceId:${it.devId}")
          }
        }
      }
    }
    if (online && connectBuilders.isNotEmpty()) {
      bleManager.connectBleDevice(connectBuilders)
    }
  }
}
