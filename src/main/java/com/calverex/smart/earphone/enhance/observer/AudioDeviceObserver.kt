/*
 * Tracks audio devices reported through AudioSourceChangeObserver and tells the recording side
 * whether earbuds are available. Each added or removed batch becomes a list of AudioDevice. The
 * list updates a map keyed by device name, and Bluetooth A2DP or SCO entries decide the earbud
 * state. On removal, the record listener may be asked to fall back to the phone microphone. init
 * must run to register the callback, and onDestroy clears the map and unregisters.
 */
package com.calverex.smart.earphone.enhance.observer

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import com.calverex.smart.ai.audio.manager.AudioSourceChangeObserver
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager.devId
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager.recordParams
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager.tailRecordExecutor
import com.calverex.smart.earphone.enhance.executor.RecordListenerKeeper

object AudioDeviceObserver {

    val TAG = "AudioDeviceObserver"

    /**
     * Keyed by device product name. The online and offline checks read only whether a key is
     * present, not the list contents. A name seen for the first time gets an empty list. Later
     * adds append a device only when the list already holds one of another type.
     */
    private val audioDeviceMap: HashMap<String, MutableList<AudioDevice>> by lazy {
        HashMap()
    }

    private val audioDeviceChangedListener = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
            addedDevices?.forEach {
                L.d(TAG, "onAudioDevicesAdded name:${it?.productName} type:${it?.type}")
            }

            if (!addedDevices.isNullOrEmpty()) {
                val list = addedDevices.map {
                    // A null entry becomes a device named "null" with the fixed type 18, so the
                    // rest of the batch is still processed.
                    AudioDevice(it?.productName.toString(), it?.type ?: 18)
                }
                onDevicesAdd(list) { isBudsOnline ->
                    if (recordParams?.audioSource == AudioSource.SYSTEM_PHONE_MIC_16K_MONO.value) {
                        tailRecordExecutor?.setRecordTaskParams(
                            hashMapOf(
                                "isBudsOnline" to isBudsOnline,
                                "needTts" to (recordParams?.needTts ?: false)
                            )
                        )
                    }
                }
            }
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
            removedDevices?.forEach {
                L.d(TAG, "onAudioDevicesRemoved name:${it?.productName} type:${it?.type}")
            }

            if (!removedDevices.isNullOrEmpty()) {
                val list = removedDevices.map {
                    AudioDevice(it?.productName.toString(), it?.type ?: 18)
                }
                onDevicesRemove(list) {
                    // While a non-PHONE device records over Bluetooth, losing the earbuds switches
                    // the session to the phone microphone instead of only updating the flag.
                    if (devId != "PHONE" &&
                        recordParams?.audioSource == AudioSource.SYSTEM_BLUETOOTH_16K_MONO.value
                    ) {
                        RecordListenerKeeper.recordListener.onRecordSwitchAudioSourceEvent("PHONE", recordParams?.recordMode ?: 0,
                            AudioSource.SYSTEM_PHONE_MIC_16K_MONO.value
                        )
                        return@onDevicesRemove
                    }
                    if (recordParams?.audioSource == AudioSource.SYSTEM_PHONE_MIC_16K_MONO.value) {
                        tailRecordExecutor?.setRecordTaskParams(
                            hashMapOf(
                                "isBudsOnline" to false,
                                "needTts" to (recordParams?.needTts ?: false)
                            )
                        )
                    }
                }
            }
        }
    }

    fun onDevicesAdd(
        audioDevices: List<AudioDevice>,
        budsOnlineBlock: ((isBudsOnline: Boolean) -> Unit)? = null
    ) {
        audioDevices.forEach {
            val list = audioDeviceMap.getOrPut(it.name) { mutableListOf() }
            if (list.isNotEmpty()) {
                run outside@{
                    list.forEach { device ->
                        if (device.type != it.type) {
                            list.add(it)
                            return@outside
                        }
                    }
                }
            }
        }
        val newAudioDevices = mutableListOf<AudioDevice>()
        audioDevices.forEach {
            if (budsType.contains(it.type)) {
                newAudioDevices.add(it)
            }
        }
        // Every name in audioDevices was inserted into the map above, so this is true whenever at
        // least one added device is A2DP or SCO. For example, adding one A2DP device yields true,
        // and adding only a wired device yields false.
        val isBudsOnline = newAudioDevices.any { audioDeviceMap.containsKey(it.name) }
        budsOnlineBlock?.invoke(isBudsOnline)
    }

    private val budsType = listOf(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO)

    /**
     * Runs budsOfflineBlock once per distinct tracked Bluetooth name in the batch. If an A2DP
     * entry and an SCO entry share a name, the first removes the key and the second finds nothing,
     * so the block fires once.
     */
    fun onDevicesRemove(audioDevices: List<AudioDevice>, budsOfflineBlock: () -> Unit) {
        val newAudioDevices = mutableListOf<AudioDevice>()
        audioDevices.forEach {
            if (budsType.contains(it.type)) {
                newAudioDevices.add(it)
            }
        }
        if (newAudioDevices.isNotEmpty()) {
            newAudioDevices.forEach {
                if (audioDeviceMap.containsKey(it.name)) {
                    budsOfflineBlock()
                    audioDeviceMap.remove(it.name)
                }
            }
        }
    }

    fun isHeadsetConnected() = AudioSourceChangeObserver.isHeadsetConnected()

    fun init() {
        AudioSourceChangeObserver.register(audioDeviceChangedListener)
    }

    fun unRegister() {
        AudioSourceChangeObserver.unRegister(audioDeviceChangedListener)
    }

    /**
     * Clears the tracked names before unregistering, so a later init starts with no earbuds known.
     */
    fun onDestroy() {
        audioDeviceMap.clear()
        unRegister()
    }
}
