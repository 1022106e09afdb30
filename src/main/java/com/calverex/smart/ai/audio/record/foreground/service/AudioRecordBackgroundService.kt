/*
 * Forwards recording lifecycle calls to AiRecordingForegroundService by sending explicit Intents
 * built on the application context. Each call is told apart by an action string, and update also
 * carries the record time text, device id and record id as extras. Every call goes through
 * enableStartForegroundService, so nothing is sent unless RECORD_AUDIO is granted. start sends an
 * intent with no action, and stop calls stopService instead. Exceptions thrown while starting or
 * stopping the service are caught by runCatching and only printed.
 */
package com.calverex.smart.ai.audio.record.foreground.service

import android.Manifest
import android.content.Intent
import androidx.core.content.ContextCompat
import com.calverex.smart.ai.audio.record.foreground.service.notification.AiRecordingForegroundService
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.AbsAudioRecordBackgroundService
import com.calverex.utilscore.thingpermission.ThingPermission

class AudioRecordBackgroundService : AbsAudioRecordBackgroundService() {
    override fun start() {
        enableStartForegroundService {
            // On newer Android versions, startForegroundService can throw when the app may not
            // start a foreground service from its current state. runCatching turns that into a
            // printed stack trace instead of a crash.
            runCatching {
                val intent = Intent(
                    MicroContext.getApplication(),
                    AiRecordingForegroundService::class.java
                )
                ContextCompat.startForegroundService(MicroContext.getApplication(), intent)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    override fun update(recordId: String,devId: String, formatRecordTimeStr: String) {
        enableStartForegroundService {
            runCatching {
                val intent = Intent(
                    MicroContext.getApplication(),
                    AiRecordingForegroundService::class.java
                )
                // The action and extra keys are plain string literals, so whatever reads this
                // intent must use exactly the same text.
                intent.setAction("com.calverex.smart.ai.audio.record.ACTION_UPDATE_RECORD_TIME")
                intent.putExtra("extra_record_time_str", formatRecordTimeStr)
                intent.putExtra("extra_device_id",devId)
                intent.putExtra("extra_record_id",recordId)
                // Updates are also sent with startForegroundService, which obliges the service to
                // call startForeground shortly after each delivery.
                ContextCompat.startForegroundService(MicroContext.getApplication(), intent)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    override fun pause() {
        enableStartForegroundService {
            runCatching {
                val intent = Intent(
                    MicroContext.getApplication(),
                    AiRecordingForegroundService::class.java
                )
                intent.setAction("com.calverex.smart.ai.audio.record.ACTION_PAUSE")
                ContextCompat.startForegroundService(MicroContext.getApplication(), intent)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    override fun resume() {
        enableStartForegroundService {
            runCatching {
                val intent = Intent(
                    MicroContext.getApplication(),
                    AiRecordingForegroundService::class.java
                )
                intent.setAction("com.calverex.smart.ai.audio.record.ACTION_RESUME")
                ContextCompat.startForegroundService(MicroContext.getApplication(), intent)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    override fun stop() {
        enableStartForegroundService {
            runCatching {
                val intent = Intent(
                    MicroContext.getApplication(),
                    AiRecordingForegroundService::class.java
                )
                // stopService needs no foreground start, but it is still gated by the permission
                // check like every other call.
                MicroContext.getApplication().stopService(intent)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    /**
     * The permission is checked again on every call, not cached. When it is denied, the block is
     * skipped silently, with no log or callback.
     */
    private fun enableStartForegroundService(canBlock: () -> Unit) {
        val hasRecordPermission = ThingPermission.hasPermissions(
            MicroContext.getApplication(),
            Manifest.permission.RECORD_AUDIO
        )
        if (hasRecordPermission) {
            canBlock.invoke()
        }
    }
}
