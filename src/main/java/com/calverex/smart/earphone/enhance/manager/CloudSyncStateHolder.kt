/*
 * Keeps each user's cloud sync switch parameters and last sync time in memory and persists them to
 * preferences under a key made of a prefix plus the user id. On first access, init starts a
 * background load that merges in stored values only when they are newer than what memory already
 * holds. Updates, loading and clearing share one mutex and accept only strictly larger modifyTime
 * or timestamp values. Each accepted change starts a save on the IO scope without waiting for it.
 * While the held modifyTime is -1, sync time updates are dropped.
 */
package com.calverex.smart.earphone.enhance.manager

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import com.calverex.smart.earphone.enhance.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 云同步状态管理器
 * 统一存储和管理设备的云同步参数和同步时间
 */
object CloudSyncStateHolder {
    private const val TAG = "CloudSyncStateHolder"
    
    // uid 作为存储 key 的一部分以按用户区分数据
    private const val KEY_CLOUD_SYNC_PARAM = "cloud_sync_param_"
    private const val KEY_CLOUD_SYNC_TIME = "cloud_sync_time_"

    /**
     * SupervisorJob keeps one failed load or save from cancelling the scope, so later launches
     * still run.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val mutex = Mutex()

    /**
     * 云同步开关参数（包含开关状态、同步类型、修改时间）
     */
    @Volatile
    private var cloudSyncSwitchParam: CloudSyncSwitchParam = CloudSyncSwitchParam()
    @Volatile
    private var lastSyncUpdateTime: Long = -1

    /**
     * 初始化：从 SP 加载数据
     */
    init {
        // The load is asynchronous, so a getter called right after first access may still see
        // defaults.
        ioScope.launch {
            loadFromSP()
        }
    }
    /**
     * 获取云同步参数
     */
    fun getCloudSyncParam(): CloudSyncSwitchParam {
        // Copies the fields one by one, so callers cannot change the held object through the
        // returned one.
        val retSwitchParam = CloudSyncSwitchParam()
        retSwitchParam.enabled = cloudSyncSwitchParam.enabled
        retSwitchParam.syncType = cloudSyncSwitchParam.syncType
        retSwitchParam.modifyTime = cloudSyncSwitchParam.modifyTime
        return retSwitchParam
    }

    /**
     * 更新云同步参数
     * 仅当新参数的 modifyTime 大于当前存储的 modifyTime 时才更新
     * @param param 新的云同步参数
     */
    suspend fun updateCloudSyncParam(param: CloudSyncSwitchParam) {
        mutex.withLock {
            // A strict comparison: with 1000 held, a param with modifyTime 1000 is ignored and one
            // with 1001 is applied.
            if (param.modifyTime > cloudSyncSwitchParam.modifyTime) {
                // Mutates the held object in place, while loadFromSP and clear replace the
                // reference.
                cloudSyncSwitchParam.enabled = param.enabled
                cloudSyncSwitchParam.syncType = param.syncType
                cloudSyncSwitchParam.modifyTime = param.modifyTime
                Logger.i(TAG, "updateCloudSyncParam: updated, enabled=${param.enabled}, syncType=${param.syncType}, modifyTime=${param.modifyTime}")
                // Launched without waiting, so the method returns before the value is written.
                saveCloudSyncParamToSP()
            } else {
                Logger.d(TAG, "updateCloudSyncParam: ignored, current=${cloudSyncSwitchParam.modifyTime}, new=${param.modifyTime}")
            }
        }
    }

    /**
     * 获取上次同步更新时间
     */
    fun getLastSyncUpdateTime(): Long {
        return lastSyncUpdateTime
    }

    /**
     * 更新上次同步更新时间
     * 仅当新时间戳大于当前存储的时间戳时才更新
     * 此外，如果 modifyTime 为-1，则不更新（代表没有进行全量同步）
     * @param time 新的同步更新时间戳
     */
    suspend fun updateLastSyncUpdateTime(time: Long) {
        mutex.withLock {
            // withLock is inline, so this return exits the whole function and the lock is still
            // released.
            if(cloudSyncSwitchParam.modifyTime == -1L) {
                Logger.d(TAG, "updateLastSyncUpdateTime: ignored, modifyTime=-1, no sync yet")
                return
            }
            // With 5000 held, 5000 is ignored and 5001 is stored.
            if (time > lastSyncUpdateTime) {
                lastSyncUpdateTime = time
                Logger.i(TAG, "updateLastSyncUpdateTime: updated, syncTime=$time")
                saveCloudSyncTimeToSP()
            } else {
                Logger.d(TAG, "updateLastSyncUpdateTime: ignored, current=${lastSyncUpdateTime}, new=$time")
            }
        }
    }

    /**
     * 在执行完全量同步后更新云同步时间
     * 将当前系统时间戳作为最新的 SyncUpdateTime
     */
    fun updateCloudSyncTimeAfterFullSync() {
        // The timestamp is taken when the coroutine runs, not when this method is called.
        ioScope.launch {
            val currentTimestamp = System.currentTimeMillis()
            updateLastSyncUpdateTime(currentTimestamp)
        }
    }

    suspend fun loadFromSP() {
        try {
            val uid = EarphoneUtils.getUserId()
            // With no user id nothing is read, and the in-memory state is left as it is.
            if (uid.isEmpty()) {
                Logger.w(TAG, "loadFromSP: uid is empty, skip loading")
                return
            }

            val paramStr = PreferencesUtil.getString(KEY_CLOUD_SYNC_PARAM + uid, "")
            val syncTimeStr = PreferencesUtil.getString(KEY_CLOUD_SYNC_TIME + uid, "")

            mutex.withLock {
                // A parse failure jumps to the outer catch, so the sync time is then not loaded
                // either.
                if (paramStr.isNotEmpty()) {
                    val param = JSON.parseObject(paramStr, CloudSyncSwitchParam::class.java)
                    // Keeps anything updated in memory before this load finished from being
                    // overwritten by an older stored value.
                    if (param.modifyTime > cloudSyncSwitchParam.modifyTime) {
                        cloudSyncSwitchParam = param
                        Logger.i(TAG, "loadFromSP: loaded param - enabled=${param.enabled}, syncType=${param.syncType}, modifyTime=${param.modifyTime}")
                    } else {
                        Logger.d(TAG, "loadFromSP: ignored older param from SP, current=${cloudSyncSwitchParam.modifyTime}, sp=${param.modifyTime}")
                    }
                }

                if (syncTimeStr.isNotEmpty()) {
                    // A non-numeric string becomes -1, which never exceeds the held value, because
                    // that value starts at -1 and only increases.
                    val loadedSyncTime = syncTimeStr.toLongOrNull() ?: -1L
                    if (loadedSyncTime > lastSyncUpdateTime) {
                        lastSyncUpdateTime = loadedSyncTime
                        Logger.i(TAG, "loadFromSP: loaded syncTime=$lastSyncUpdateTime")
                    } else {
                        Logger.d(TAG, "loadFromSP: ignored older syncTime from SP, current=$lastSyncUpdateTime, sp=$loadedSyncTime")
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "loadFromSP failed: ${e.message}")
        }
    }

    suspend fun clear() {
        mutex.withLock {
            // Only memory is reset; stored entries stay, and a later loadFromSP can bring them
            // back if they are newer.
            cloudSyncSwitchParam = CloudSyncSwitchParam()
            lastSyncUpdateTime = -1
            Logger.i(TAG, "clear: cloud sync state cleared")
        }
    }

    /**
     * 将云同步参数保存到 SP
     */
    private fun saveCloudSyncParamToSP() {
        ioScope.launch {
            try {
                val uid = EarphoneUtils.getUserId()
                // With no user id the save is skipped silently.
                if (uid.isNotEmpty()) {
                    val paramStr = JSON.toJSONString(cloudSyncSwitchParam)
                    PreferencesUtil.set(KEY_CLOUD_SYNC_PARAM + uid, paramStr)
                    Logger.d(TAG, "saveCloudSyncParamToSP: uid=$uid, param=$paramStr")
                }
            } catch (e: Exception) {
                Logger.e(TAG, "saveCloudSyncParamToSP failed: ${e.message}")
            }
        }
    }

    /**
     * 将同步时间保存到 SP
     */
    private fun saveCloudSyncTimeToSP() {
        ioScope.launch {
            try {
                val uid = EarphoneUtils.getUserId()
                if (uid.isNotEmpty()) {
                    // Written as a decimal string, which loadFromSP reads back with toLongOrNull.
                    PreferencesUtil.set(KEY_CLOUD_SYNC_TIME + uid, lastSyncUpdateTime.toString())
                    Logger.d(TAG, "saveCloudSyncTimeToSP: uid=$uid, syncTime=$lastSyncUpdateTime")
                }
            } catch (e: Exception) {
                Logger.e(TAG, "saveCloudSyncTimeToSP failed: ${e.message}")
            }
        }
    }
}
