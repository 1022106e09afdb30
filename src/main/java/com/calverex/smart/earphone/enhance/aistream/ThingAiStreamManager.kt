/*
 * Keeps one shared AI stream SDK instance and, for each audioTag, a pool of cloud sessions grouped
 * by recordId, so that recognition and translation tasks can reuse sessions. A caller first runs
 * ensureDeviceReady, which creates or replaces the EarbudStreamContext and connects the SDK.
 * startSessionAndEventForTask then takes a session from acquireSession, which reuses an idle one,
 * evicts when the pool is full, or gets a token and creates a new one. It records an
 * OperationContext in activeOperations and starts an event, after which audio and end signals can
 * be sent. The single multiplexing listener routes SDK callbacks by session id and, on an END
 * event, returns the session to its pool or closes it. Pool changes are made under each context's
 * poolMutex, and most cleanup is launched onto the single-threaded managerScope.
 */
package com.calverex.smart.earphone.enhance.aistream

import android.util.Log
import com.calverex.sdk.aistream.ConnectCallback
import com.calverex.sdk.aistream.EventStartCallback
import com.calverex.sdk.aistream.SessionCallback
import com.calverex.sdk.aistream.StreamResultCallback
import com.calverex.sdk.aistream.ThingAiStream
import com.calverex.sdk.aistream.ThingAiStreamListener
import com.calverex.sdk.aistream.bean.ThingAgentTokenInfo
import com.calverex.sdk.aistream.business.AgentTokenRequestParams
import com.calverex.sdk.aistream.helper.EventStartOptions
import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.aistream.data.StreamEvent
import com.calverex.smart.android.aistream.data.StreamFile
import com.calverex.smart.android.aistream.data.StreamImage
import com.calverex.smart.android.aistream.data.StreamText
import com.calverex.smart.android.aistream.data.StreamVideo
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.earphone.enhance.asr.AsrExt
import com.calverex.smart.earphone.enhance.asr.bean.ManagerContext
import com.calverex.smart.earphone.enhance.business.AgentBusiness
import com.calverex.smart.earphone.enhance.common.event.CounterTag
import com.calverex.smart.earphone.enhance.output.AudioOutputBufferFactory
import com.calverex.smart.earphone.enhance.trace.TraceUtil
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.eventService
import com.calverex.smart.sdk.api.IResultCallback
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

/**
 * A singleton manager to handle the lifecycle of the Thing AI Stream SDK.
 * The cloud session (identified by clientSessionId) is the atomic unit of creation and destruction.
 * This manager is thread-safe, supports multi-device, and automatically recovers from connection loss.
 */
object ThingAiStreamManager {

    private const val TAG = "earphone_enhance_ThingAiStreamManager"
    private const val MAX_SESSIONS_PER_RECORD_ID = 5
    /**
     * Cap on in-use plus idle sessions inside one EarbudStreamContext, checked under poolMutex in
     * acquireSession; reaching it forces an eviction before a new session may be created.
     */
    private const val MAX_SESSIONS_IN_POOL = 19
    /**
     * Flipped to true by the first ensureDeviceReady through getAndSet; in the shown code it only
     * decides whether the first-time log line is written.
     */
    internal val isManagerInitialized = AtomicBoolean(false)

    internal var tokenCallback: TokenCallback? = null
    /**
     * Single global observer that sees every connection and session state change before any
     * per-task routing; setting it replaces the previous one.
     */
    private var aiStreamCallback: AiStreamStateCallback? = null

    /**
     * Error code from the previous onConnectStateChanged callback; the listener compares it with
     * 31001 before overwriting it, and destroyAiStream resets it to 0.
     */
    var latestErrorCode: Int = 0

    // region: Global State
    /** 存储所有设备（耳机）的上下文，key为 audioTag */
    internal val contexts = ConcurrentHashMap<Int, EarbudStreamContext>()

    /** 全局映射：用于快速通过 clientSessionId 定位到其所属的设备/耳机Tag */
    internal val sessionToTagMap = ConcurrentHashMap<String, Int>()
    internal val connectionIdToDeviceIdMap = ConcurrentHashMap<String, String>()
    // endregion

    private val service: AbsRelationService? = MicroContext.findServiceByInterface<AbsRelationService>(
        AbsRelationService::class.java.getName()
    )

    /**
     * One SDK instance shared by every context; created lazily by initAiStream and nulled by
     * destroyAiStream, and every use goes through ?. so calls do nothing while it is null.
     */
    internal var thingAiStream: ThingAiStream? = null

    /** 存储所有正在执行的识别/翻译任务 */
    internal val activeOperations = ConcurrentHashMap<String, OperationContext>() // key是clientSessionId

    // 优雅关闭
    internal val sessionsPendingGracefulDestroy = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())


    /**
     * 生命周期协程作用域。
     * 调度器使用单线程，以确保所有生命周期操作是串行的，避免竞态条件。
     */
    internal val managerScope = CoroutineScope(
        Executors.newSingleThreadExecutor { r -> Thread(r, "ThingAiStreamManager") }.asCoroutineDispatcher()
    )

    // 记录创建SDK Session后的token和context信息
    internal val tokenCache = ConcurrentHashMap<String, ThingAgentTokenInfo>()

    /**
     * ManagerContext that produced the cached token for a recordId; acquireSession compares a new
     * ManagerContext against it to decide whether the agent must be updated with the existing
     * token.
     */
    internal val managerContextCache = ConcurrentHashMap<String, ManagerContext>()

    /** 所有会话共用的监听器，按 sessionId 将回调分发给对应的任务。 */
    private val managerMultiplexingListener = object : ThingAiStreamListener {
        // Audio with no session id, or for a session with no active operation, is dropped; only
        // the task that owns the session receives it.
        override fun onAudioReceived(data: StreamAudio) {
            if (!data.sessionId.isNullOrEmpty()) {
                activeOperations[data.sessionId]?.taskListener?.onAudioReceived(data)
            }
        }

        override fun onConnectStateChanged(connectionId: String, state: Int, errorCode: Int) {
            Logger.i(TAG,"[MultiplexListener] onConnectStateChanged: connectionId=$connectionId, state=$state, code=$errorCode")
            // The global callback is told first, whatever the state, before any session cleanup is
            // decided.
            aiStreamCallback?.onConnectedStateChange(state, errorCode)
            // 上一次错误码为 31001 且当前已重新连上时，关闭各设备上下文中的全部会话
            contexts.values.forEach { context ->
                if (thingAiStream?.isConnected() == true && latestErrorCode == 31001) {
                    // Example: one callback arrives with code 31001 and is stored; a later
                    // callback finds the SDK connected and still sees 31001, so every idle and
                    // in-use session of every context is closed on the manager thread, and later
                    // acquires build fresh sessions.
                    managerScope.launch { invalidateAndCloseSessionsForContext(context, errorCode) }
                }
            }
            // Written only after the loop, so the check above always compares against the code of
            // the previous callback, not the current one.
            latestErrorCode = errorCode
        }

        override fun onEventReceived(event: StreamEvent) {
            L.d(TAG,"[MultiplexListener] onEventReceived: event=$event")
            // Events without a session id are neither routed nor used for bookkeeping; events for
            // sessions that are already released return early below.
            val sessionId = event.sessionId
            if (!sessionId.isNullOrBlank()) {
                val context = activeOperations[sessionId]
                if (context == null) {
                    Logger.w(TAG,"No active op for clientSessionId: '$sessionId' in onEventReceived.")
                    // A repeated END for the same session also stops here, because the first END
                    // already removed the entry from activeOperations.
                    return
                }
                // eventType 2 表示事件结束
                if (event.eventType == 2) {
                    eventService?.onEventEnd(context.clientEventId ?: "")
                    // Removing the operation first makes sendAudioData and sendEventEnd reject
                    // this session from now on; releaseSession does not touch activeOperations
                    // itself.
                    activeOperations.remove(context.clientSessionId)
                    // remove returns true only once, so a session marked by gracefulDestroy is
                    // closed instead of being returned to the pool.
                    if (sessionsPendingGracefulDestroy.remove(context.clientSessionId)) {
                        Logger.i(TAG,"[Graceful Destroy] END event received for pending session '${context.clientSessionId}'. Closing it now.")
                        managerScope.launch { closeSessionInternal(context.clientSessionId, false, null) }
                    } else {
                        Logger.d(TAG,"END event for session '${context.clientSessionId}'. Releasing session to pool for recordId: ${context.recordId}")
                        // Release runs on the manager thread and appends the session to the idle
                        // queue of its recordId so a later acquire can reuse it.
                        managerScope.launch { releaseSession(context.clientSessionId, context.clientEventId, context.recordId) }
                    }
                }
                // The task listener still receives the END event, but the release or close
                // launched above may not have run yet when it does.
                context.taskListener.onEventReceived(event)
            }
        }

        override fun onSessionStateChanged(clientSessionId: String, state: Int, errorCode: Int) {
            Logger.i(TAG,"[MultiplexListener] onSessionStateChanged: sessionId=$clientSessionId, state=$state, code=$errorCode")
            aiStreamCallback?.onSessionStateChange(state, errorCode)
            // The owning task is told first; byError is false in the close below, so the task is
            // not sent a second forced-closure notice.
            activeOperations[clientSessionId]?.taskListener?.onSessionStateChanged(clientSessionId, state, errorCode)
            // 状态 1、2、3 时会话不可再用，彻底移除
            if (state == 1 || state == 2 || state == 3) {
                Logger.w(TAG,"Session $clientSessionId state became $state. Removing permanently.")
                // Per the comment above, states 1 to 3 end the session, so it is taken out of both
                // in-use and idle pools rather than released.
                managerScope.launch { closeSessionInternal(clientSessionId, false, null) }
            }
        }

        override fun onTextReceived(data: StreamText) {
            Logger.d(TAG,"[MultiplexListener] onTextReceived. Has sessionId: ${!data.sessionId.isNullOrEmpty()}")
            if (!data.sessionId.isNullOrEmpty()) {
                activeOperations[data.sessionId]?.taskListener?.onTextReceived(data)
            }
        }

        override fun onFileReceived(data: StreamFile) {
            // File, image and video results are only logged and never forwarded to task listeners.
            Logger.d(TAG,"[MultiplexListener] onFileReceived: $data")
        }

        override fun onImageReceived(data: StreamImage) {
            Logger.d(TAG,"[MultiplexListener] onImageReceived: $data")
        }

        override fun onVideoReceived(data: StreamVideo) {
            Logger.d(TAG,"[MultiplexListener] onVideoReceived: $data")
        }
    }


    fun setTokenCallback(callback: TokenCallback?) {
        tokenCallback = callback
    }

    fun setAiStreamStateCallback(callback: AiStreamStateCallback) {
        aiStreamCallback = callback
    }

    // 如果 recordId 本身就是规范形态，直接返回。
    // 如果符合 "{base}_0" 或 "{base}_1"，返回 base。
    private fun canonicalRecordId(recordId: String): String {
        if (recordId.isEmpty()) return recordId
        return if (recordId.endsWith("_0") || recordId.endsWith("_1")) {
            // endsWith 已保证长度 >= 2，这里直接切掉尾部后缀
            recordId.dropLast(2)
        } else {
            recordId
        }
    }

    /**
     * 判断给定 recordId 对应的 token 是否已经预取完成。
     * - 支持原始键（如 "base" 或 "base_1"）；
     * - 若传入形如 "{base}_0" 或 "{base}_1"，会归一到规范形态再判断。
     */
    fun isTokenReady(recordId: String): Boolean {
        // Blank ids are never ready; otherwise one exact key check is made and then one or two
        // derived keys, as traced below.
        if (recordId.isEmpty()) return false
        // 1) 优先精确匹配（包含历史上用 "_1" 存的情况）
        if (tokenCache.containsKey(recordId)) return true
        // 2) 再做规范化匹配（兼容传入 "_0" / "_1" 的情况）
        val canonical = canonicalRecordId(recordId)
        // Example: "rec" is not cached, so "rec_0" and "rec_1" are tried; for the input "rec_1"
        // with no exact hit, the branch below tries "rec".
        if (canonical == recordId) {
            // 兼容缓存中以 "_0" / "_1" 后缀存储的键
            return tokenCache.containsKey("${recordId}_0") || tokenCache.containsKey("${recordId}_1")
        }
        // 传入的是 "{base}_0" 或 "{base}_1"，缓存为规范形态
        return tokenCache.containsKey(canonical)
    }

    /**
     * Ids are copied under poolMutex and closed after the lock is released, because
     * closeSessionInternal takes the same poolMutex and the kotlinx Mutex is not reentrant.
     */
    internal suspend fun invalidateAndCloseSessionsForContext(context: EarbudStreamContext, errorCode: Int) {
        val sessionIdsToClose = mutableListOf<String>()

        context.poolMutex.withLock {
            // Collect all active and idle sessions for this device context
            sessionIdsToClose.addAll(context.sessionsInUse.keys)
            context.sessionPoolByRecordId.values.forEach { pool ->
                sessionIdsToClose.addAll(pool.map { it.clientSessionId })
            }
        }

        // Close each session
        sessionIdsToClose.distinct().forEach { sessionId ->
            Logger.w(TAG,"Device ${context.deviceId} disconnected. Closing session $sessionId due to connection loss.")
            // byError is false, so task listeners are not sent the forced-closure state; the
            // session is taken out of the maps and then closed in the SDK.
            closeSessionInternal(sessionId, false, null)
        }
    }


    /**
     * 从指定设备/耳机的上下文池中获取或创建一个可用的会话。
     * 内部使用 Mutex 确保对该设备上下文池的线程安全。
     */
    private suspend fun acquireSession(
        managerContext: ManagerContext,
        audioTag: Int,
        deviceId: String,
        bizTag: Long,
        userDataAttribute: String?,
        reuseDataChannel: Boolean
    ): SessionPoolEntry? {
        // Order inside the lock: optional agent update, reuse of the first idle session for this
        // recordId, eviction when the cap is reached, and finally a token request plus a new SDK
        // session that is registered as in use.
        L.d(TAG,"[Pool] acquireSession: audioTag=$audioTag, deviceId=${deviceId}, recordId=${managerContext.ext["recordId"]}")

        // 获取目标设备的上下文
        val context = contexts[audioTag] ?: return null
        // Sessions are pooled by recordId, so a missing recordId means no pool can be chosen and
        // the call fails before any lock is taken.
        val recordId = managerContext.ext["recordId"]?.toString()
        if (recordId.isNullOrEmpty()) {
            Logger.e(TAG,"acquireSession failed: recordId is missing.")
            return null
        }
        // Read outside the lock and used only for logging and the trace counter, so it may differ
        // from the count checked later under the lock.
        val poolSize = context.sessionsInUse.size + context.sessionPoolByRecordId.values.sumOf { it.size }
        Logger.i(TAG,"[Pool] session pool query (${poolSize}/${MAX_SESSIONS_IN_POOL}).")
        TraceUtil.setCounter(CounterTag.SESSION_COUNT.value+"#"+recordId,poolSize.toLong())

        // 对当前 audioTag 的池子进行加锁操作
        context.poolMutex.withLock {
            val previousManagerContext = managerContextCache[recordId]
            val previousToken =  tokenCache[recordId];
            // The update needs both a cached token and its ManagerContext for this recordId; the
            // new context is compared with the cached one through AsrExt.checkNeedAgentUpdate.
            if (previousManagerContext != null
                &&previousToken != null
                && with(AsrExt) { previousManagerContext.checkNeedAgentUpdate(managerContext) }){
                val params = buildExtParams(managerContext).toMutableMap()
                // The existing agent token is sent with the new ext params, so the cached token
                // stays in use and no new token is requested.
                params["agentToken"] = previousToken.agentToken
                val scene = getOwnId()
                if (scene.isNotBlank()) {
                    val isSuccess = updateAgent(ownerId = scene, extParams = params)
                    // 更新缓存
                    if (isSuccess) {
                        // The cache is updated only when the update succeeds, so a failed update
                        // is tried again on the next acquire for this recordId.
                        managerContextCache[recordId] = managerContext
                        Logger.i(TAG,"end updateAgent")
                    }
                }
            }
            // 尝试从特定设备池中重用
            context.sessionPoolByRecordId[recordId]?.let { idleSessions ->
                if (idleSessions.isNotEmpty()) {
                    // Releases append with addLast, so removeFirst hands out the session that has
                    // been idle the longest.
                    val session = idleSessions.removeFirst()
                    session.isInUse = true
                    session.lastUsedTimestamp = System.currentTimeMillis()
                    // The sessionToTagMap entry written at creation is kept, so later release and
                    // close calls still find this context.
                    context.sessionsInUse[session.clientSessionId] = session
                    Logger.d(TAG,"[Pool] Reusing session ${session.clientSessionId} for recordId: $recordId")
                    // A non-local return from the inline withLock lambda; withLock still unlocks
                    // the mutex on the way out.
                    return session
                }
            }
            Logger.d(TAG,"[Pool] sessionsInUse size: ${context.sessionsInUse.size}, sessionPoolByRecordId size: ${context.sessionPoolByRecordId.size}")
            // Counted again under the lock so the cap check sees the same state that the rest of
            // this block changes.
            val totalSessionCount = context.sessionsInUse.size + context.sessionPoolByRecordId.values.sumOf { it.size }
            // Example: 4 in use plus 15 idle gives 19, which equals the cap, so one session must
            // be evicted before a new one is made.
            if (totalSessionCount >= MAX_SESSIONS_IN_POOL) {
                Logger.w(TAG,"[Pool] Total session pool is full ($totalSessionCount/$MAX_SESSIONS_IN_POOL). Attempting to evict oldest idle session.")
                if (!evictOldestIdleSession_LOCKED(context)) {
                    // 如果驱逐失败，则拒绝创建新会话
                    Logger.e(TAG,"[Pool] Eviction failed. Cannot create new session.")
                    return null
                }
            }

            // 池中没有可用会话，创建新的
            Logger.d(TAG,"[Pool] No idle session for recordId '$recordId', creating new.")
            // Both the token request and the session creation suspend while poolMutex is held, so
            // other acquires and releases for the same audioTag wait; a null token or session id
            // makes the whole acquire return null.
            return requestAgentTokenForOperation(managerContext)?.let { token ->
                // 调用创建新SDK Session
                createSdkSessionInternal(bizTag, token, userDataAttribute, reuseDataChannel)?.let { sessionId ->

                    val newSession = SessionPoolEntry(sessionId, recordId, token, deviceId, true)
                    // A new session goes straight to in-use and never passes through the idle
                    // queue.
                    context.sessionsInUse[sessionId] = newSession
                    // This global entry is how releaseSession and closeSessionInternal later find
                    // the owning context from a session id alone.
                    sessionToTagMap[sessionId] = audioTag // 维护全局映射
                    Logger.d(TAG,"[Pool] New session created for recordId: $recordId ---> sessionId: $sessionId")
                    newSession
                } ?: run {
                    Logger.e(TAG,"Failed to create new SDK session.")
                    null
                }
            }
        }
    }

    // region: Internal Helper Functions

    /** 创建SDK Session的核心内部方法。 */
    private suspend fun createSdkSessionInternal(
        bizTag: Long,
        tokenInfo: ThingAgentTokenInfo,
        userDataAttribute: String?,
        reuseDataChannel: Boolean
    ): String? {
        // Turns the SDK callback into a suspending result: the new session id on success, null on
        // failure, with the error code only logged.
        Logger.i(TAG,"start Creating SDK session with bizTag: $bizTag")
        return suspendCancellableCoroutine { continuation ->
            thingAiStream?.createSession(
                bizTag,
                tokenInfo,
                userDataAttribute,
                reuseDataChannel,
                object : SessionCallback {
                    override fun onSuccess(clientSessionId: String) {
                        Logger.i(TAG,"Create SDK Session onSuccess: $clientSessionId")
                        continuation.resume(clientSessionId)
                    }

                    override fun onFailed(errorCode: Int, errorMessage: String?) {
                        Logger.e(TAG,"Create SDK Session onFailed: $errorMessage ($errorCode)")
                        continuation.resume(null)
                    }
                }
            )
        }
    }



    /**
     * Returns without action when the session is no longer mapped to a tag or is not in use, for
     * example after it was closed or evicted.
     */
    internal suspend fun releaseSession(clientSessionId: String, clientEventId: String?, recordId: String) {
        val audioTag = sessionToTagMap[clientSessionId] ?: return
        val context = contexts[audioTag] ?: return
        context.poolMutex.withLock {
            context.sessionsInUse.remove(clientSessionId)?.let { session ->
                // 通知会话已被释放
                eventService?.onSessionReleased(clientSessionId,clientEventId?:"")
                // A session is only pooled under the recordId it was created for; on a mismatch it
                // is closed on the manager thread instead.
                if (session.recordId != recordId) {
                    Logger.e(TAG,"FATAL: Releasing session with mismatched recordId! Session's recordId=${session.recordId}, expected=$recordId. Closing session to prevent corruption.")
                    // 致命错误：记录ID不匹配。直接异步关闭SDK Session，而不是回收进池。
                    managerScope.launch { closeSessionInternal(clientSessionId, false, null) }
                    // Exits only the withLock block, so the logging loop below is skipped for this
                    // case.
                    return@withLock
                }

                // The session is marked idle and given a fresh timestamp, which eviction later
                // uses to choose the oldest idle session.
                session.isInUse = false
                session.associatedClientEventId = null
                session.lastUsedTimestamp = System.currentTimeMillis()
                context.sessionPoolByRecordId.getOrPut(recordId) { LinkedList() }.addLast(session)
                Logger.d(TAG,"[Pool] Session ${session.clientSessionId} released to pool for recordId: $recordId. Pool size for this recordId: ${context.sessionPoolByRecordId[recordId]?.size}")
            }
            // Diagnostic only: logs every session still in use in this context.
            for ((key, session) in context.sessionsInUse) {
                Logger.d(TAG,"[Pool] sessionsInUse Session ${session.clientSessionId} in use for recordId: ${session.recordId}  createTime: ${session.creationTimestamp}  lastUsedTime: ${session.lastUsedTimestamp}")
            }
        }
    }
    // endregion

    // region: ThingAiStream SDK Lifecycle Management
    /** 若尚未创建，则初始化 ThingAiStream SDK 实例。 */
    fun initAiStream(context: EarbudStreamContext) {
        // Creates the instance only once; later calls keep the existing instance until
        // destroyAiStream clears it.
        if (thingAiStream == null) {
            thingAiStream = ThingAiStream.newInstance() as ThingAiStream
        }
    }

    /** 安全地销毁 ThingAiStream SDK 实例，释放资源。 */
    fun destroyAiStream() {
        // Disconnects and destroys the SDK, then clears the reference; resetting latestErrorCode
        // keeps an old 31001 from closing sessions after a new instance connects.
        Logger.i(TAG,"destroyAiStream  thingAiStream: $thingAiStream")
        thingAiStream?.disconnect()
        thingAiStream?.destroy()
        thingAiStream = null
        latestErrorCode = 0
    }
    // endregion

    // region: Device Readiness and Connection
    /**
     * 确保某个耳机的 SDK 已连接。
     */
    suspend fun ensureDeviceReady(deviceId: String, audioTag: Int): Boolean {
        TraceUtil.beginSection("ThingAiStream::ensureDeviceReady")
        try {
            // getAndSet makes only the first caller write this log line.
            if (!isManagerInitialized.getAndSet(true)) {
                Logger.e(TAG,"Global multiplexing listener has been set up for the first time.")
            }

            // The first call for an audioTag creates its context; later calls reuse it until the
            // device id changes.
            val context = contexts.getOrPut(audioTag) {
                EarbudStreamContext(deviceId, audioTag)
            }
            initAiStream(context)
            // The same listener object is registered on every call, so all sessions on the
            // instance report through it.
            thingAiStream?.setStreamListener(managerMultiplexingListener)


            // A tag now used by another device gets a fresh context; the old sessions are closed
            // on the manager thread first, and the recursive call then finds a matching deviceId.
            if (context.deviceId != deviceId) {
                Logger.w(TAG,"Device ID for tag $audioTag has changed from ${context.deviceId} to $deviceId. Re-initializing context.")
                // Closing runs on managerScope and the caller suspends until it finishes; the
                // context is replaced only afterwards, because closeSessionInternal finds a
                // session's context through contexts[audioTag].
                withContext(managerScope.coroutineContext) { invalidateAndCloseSessionsForContext(context, 0) }
                val newContext = EarbudStreamContext(deviceId, audioTag)
                contexts[audioTag] = newContext
                TraceUtil.endSection()
                // The recursive call finds the new context with a matching device id and goes on
                // to the connection check.
                return ensureDeviceReady(deviceId, audioTag)
            }
            L.i(TAG,"Device ${deviceId} is ready for tag $audioTag")

            // An existing connection returns true without reconnecting; the "PHONE" device id also
            // accepts the second connection check below.
            if (thingAiStream?.isConnected(1, context.deviceId) == true) return true
            if (context.deviceId == "PHONE") {
                if (thingAiStream?.isConnected(2) == true) return true
            }
            TraceUtil.beginSection("ThingAiStreamManager::connectWithDeviceSuspend")
            try {
                // Only when neither check reports a connection does the code suspend on a new
                // connect attempt.
                return connectWithDeviceSuspend(context)
            }finally {
                TraceUtil.endSection()
            }
        } finally {
            TraceUtil.endSection()
        }
    }

    /**
     * Suspends until the SDK reports the connect result: "PHONE" uses connectWithApp, any other id
     * uses connectWithDevice, and failure yields false.
     */
    private suspend fun connectWithDeviceSuspend(context: EarbudStreamContext): Boolean {
        Logger.i(TAG, "start connect with device ${context.deviceId} (tag ${context.tag}).")
        return suspendCancellableCoroutine { continuation ->
            // This callback only cares about whether the physical link connected successfully.
            val callback = object : ConnectCallback {
                override fun onSuccess(deviceId: String?) {
                    Logger.i(TAG, "connectWithDevice/App SUCCESS for ${context.deviceId}")
                    continuation.resume(true)
                }

                override fun onFailed(errorCode: String?, errorMessage: String?) {
                    Logger.e(TAG, "connectWithDevice/App FAILED for ${context.deviceId}: [$errorCode] $errorMessage")
                    continuation.resume(false)
                }
            }
            if(context.deviceId == "PHONE"){
                thingAiStream?.connectWithApp(callback)
            }else{
                thingAiStream?.connectWithDevice(context.deviceId, callback)
            }

        }
    }

    /** 预先申请 token，需要时再预创建一个会话放入池中。 */
    suspend fun preRequestToken(
        managerContext: ManagerContext,
        reuseDataChannel: Boolean = false,
        callback: IResultCallback,
        needRequestSession: Boolean
    ){
        // Prepares the device, then gets a token from cache or network; with needRequestSession
        // set it also creates a session and puts it straight into the idle pool for its recordId.
        val deviceId = managerContext.deviceId
        val audioTag = managerContext.audioTag
        val ensureDeviceReady = ensureDeviceReady(
            deviceId = deviceId,
            audioTag = audioTag
        )
        if (!ensureDeviceReady) {
            Logger.e(TAG,"pre ensureDeviceReady error: deviceId=${managerContext.deviceId}, audioTag=${managerContext.audioTag}")
            callback.onError("10001", "Failed to ensure device ready")
            return
        }
        val token = requestAgentTokenForOperation(managerContext)
        // Example: needRequestSession false and a token obtained gives onSuccess without creating
        // any session.
        if(!needRequestSession && token != null){
            // 已经申请过token 并且不需要创建session的场景直接返回成功
            callback.onSuccess()
            return
        }
        if (token != null) {
            val recordId = managerContext.ext["recordId"] as String?
            val userDataAttribute = AudioOutputBufferFactory.createUserDataAttribute(managerContext.audioFormat)
            // 调用创建新SDK Session
            val sessionId = createSdkSessionInternal(0, token, userDataAttribute, reuseDataChannel)
            if (sessionId != null) {
                val key = recordId ?: ""
                val newSession = SessionPoolEntry(sessionId, key, token, managerContext.deviceId, true)
                val currentContext = contexts.getOrPut(audioTag) {
                    EarbudStreamContext(managerContext.deviceId, audioTag)
                }
                // The pre-created session starts idle, so the next acquireSession for this
                // recordId reuses it rather than creating one.
                currentContext.sessionPoolByRecordId.getOrPut(key) { LinkedList() }.addLast(newSession)
                // Mapped to its tag like any other session, so close and release calls can find
                // it.
                sessionToTagMap[sessionId] = audioTag // 维护全局映射
                Logger.d(TAG,"pre [Pool] New session created for recordId: $recordId ---> sessionId: $currentContext")
            } else {
                Logger.e(TAG,"pre Failed to create new SDK session.")
            }
        } else {
            callback.onError("10001", "token create error")
            return
        }
        callback.onSuccess()
    }

    /**
     * Returns the cached token for a recordId when present; otherwise it asks the SDK and
     * suspends, with the result delivered through the TokenRequestListener given the continuation,
     * record id and context. preCreateToken only changes the log prefix here and is passed on.
     */
    private suspend fun requestAgentTokenForOperation(managerContext: ManagerContext, preCreateToken: Boolean = false): ThingAgentTokenInfo? {
        val tag = if (preCreateToken) "pre" else ""
        val recordId = managerContext.ext["recordId"]?.toString()
        val scene = getOwnId()
        // Without an owner id no request is sent and null is returned.
        if (scene.isBlank()) {
            Logger.e(TAG,"$tag Cannot request token: ownerId is blank for device ${managerContext.deviceId}")
            return null
        }
        val aiSolutionCode = managerContext.agentId

        Logger.d(TAG,"$tag Requesting token for dev ${managerContext.deviceId} (tag ${managerContext.audioTag}) agentId:${managerContext.agentId} with solution code: $aiSolutionCode")
        val extParams = buildExtParams(managerContext)
        Logger.i(TAG,"$tag requestId: ${managerContext.requestId}, Extended params: $extParams")
        // The cache lookup comes after the ext params are built, so cache hits still log the
        // params that would have been sent.
        if (!recordId.isNullOrEmpty()) {
            val cachedToken = tokenCache[recordId]
            if (cachedToken != null) {
                Logger.i(TAG,"$tag Token cache hit for recordId: $recordId. Reusing cached token.")
                return cachedToken
            }
        }
        Logger.d(TAG,"$tag Token cache miss for recordId: $recordId. Requesting new token.")
        val params = buildTokenRequestParams(
            ownerId = scene,
            aiSolutionCode = aiSolutionCode,
            extParams = extParams
        )
        return suspendCancellableCoroutine { continuation ->
            val listener = object : Business.ResultListener<ThingAgentTokenInfo> {
                override fun onSuccess(bizResponse: BusinessResponse?, tokenInfo: ThingAgentTokenInfo?, apiName: String?) {
                    Logger.d(TAG,"$tag Request Agent Token onSuccess")
                    if (!recordId.isNullOrEmpty() && tokenInfo != null) {
                        // The token and its ManagerContext are cached together; acquireSession
                        // needs both to decide on an agent update.
                        tokenCache[recordId] = tokenInfo
                        managerContextCache[recordId] = managerContext
                        Logger.d(TAG,"$tag Token cached successfully for recordId: $recordId")
                    }
                    continuation.resume(tokenInfo)
                }

                override fun onFailure(bizResponse: BusinessResponse?, tokenInfo: ThingAgentTokenInfo?, apiName: String?) {
                    Logger.e(TAG,"$tag Request Agent Token onFailed: ${bizResponse?.errorMsg} (${bizResponse?.errorCode})")
                    continuation.resume(null)
                }
            }
            thingAiStream?.requestAgentToken(params, TokenRequestListener(continuation, tag, managerContext, preCreateToken, recordId))
        }
    }
    // endregion

    //region TOKEN
    internal fun getWorkflow(managerContext: ManagerContext): String {
        // The flag is read as a string, so only a value whose text is "true" (any case) selects
        // translation; an absent flag gives "asr".
        val isTranslate = managerContext.ext["needTranslate"]?.toString().toBoolean()
        // Example: translation with TTS disabled gives "asr-llm", translation with TTS enabled
        // gives "asr-llm-tts".
        return if (isTranslate) {
            if (managerContext.ttsDisable) {
                "asr-llm"
            } else {
                "asr-llm-tts"
            }
        }else{
            "asr"
        }
    }
    /**
     * Builds the ext params for token requests and agent updates: source and device id, workflow,
     * the recordId as "key", language fields and stream version.
     */
    private fun buildExtParams(spec:ManagerContext): Map<String, String> {
        val workflow = getWorkflow(spec)
        val extParams = mutableMapOf<String, String>()
        // The "PHONE" device id is sent with source "app" and no devId; every other device sends
        // source "device" and its id.
        extParams["source"] = if (spec.deviceId == "PHONE") "app" else "device"
        if (spec.deviceId != "PHONE") {
            extParams["devId"] = spec.deviceId
        }
        extParams["workflow"] = workflow
        spec.ext["recordId"].toString().takeIf { it.isNotEmpty() }?.let { extParams["key"] = it }
        val targetLanguage = spec.targetLanguage.takeIf { it.isNotEmpty() }
        targetLanguage?.let { extParams["ttsLang"] = it }
        val originalLanguage = spec.originalLanguage.takeIf { it.isNotEmpty() }
        // Example with autoRecognize, original "en" and target "zh": lang becomes "en,zh" and
        // ttsLang also becomes "en,zh". With only a target, ttsLang stays "zh" and lang is not
        // set.
        if (spec.autoRecognize) {
            originalLanguage?.let {
                val langValue =
                    targetLanguage?.let { "$originalLanguage,$it" }
                        ?: originalLanguage
                extParams["lang"] = langValue
            }
            targetLanguage?.let {
                val ttsLangValue =
                    originalLanguage?.let { "$it,$targetLanguage" }
                        ?: targetLanguage
                extParams["ttsLang"] = ttsLangValue
            }
        } else {
            // Without autoRecognize each language is sent alone, for example lang "en" and ttsLang
            // "zh".
            originalLanguage?.let { extParams["lang"] = it }
            targetLanguage?.let { extParams["ttsLang"] = it }
        }

        // 设置流版本为2.0
        extParams["streamVersion"] = "2.0"

        // Any non-null liveRoomType is sent as "1"; its own value is not used.
        spec.liveRoomType?.let { extParams["liveRoomType"] = "1" }
        return extParams
    }

    // 构建TokenRequestParams的辅助方法
    private fun buildTokenRequestParams(ownerId: String, aiSolutionCode: String, extParams: Map<String, String>): AgentTokenRequestParams {
        // Every token request uses the same api name and version; only the owner, solution code
        // and ext params change.
        return AgentTokenRequestParams.Builder()
            .ownerId(ownerId)
            .api("m.wearable.agent.token.create")
            .apiVersion("1.0")
            .aiSolutionCode(aiSolutionCode)
            .addExtParams(extParams)
            .build()
    }

    /**
     * 获取当前 gid，作为 ownerId 使用
     */
    private fun getOwnId() = service?.currentGid.toString()

    /**
     * Suspends until the agent update returns: true for the success callback whatever bizResult
     * holds, false for failure.
     */
    private suspend fun updateAgent(ownerId: String, extParams: Map<String, String>):Boolean{
        Logger.i(TAG,"start updateAgent, agentToken present: ${extParams["agentToken"] != null}")
        return suspendCancellableCoroutine { continuation ->
            val listener = object : Business.ResultListener<Boolean> {
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                    continuation.resume(true)
                }
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                    continuation.resume(false)
                }
            }
            AgentBusiness().updateAgent(ownerId, extParams,listener)
        }
    }
    //endregion

    /**
     * 为指定的设备（耳机）获取会话并启动事件。
     * 返回 clientSessionId 与 clientEventId，失败时对应项为 null。
     */
    suspend fun startSessionAndEventForTask(
        managerContext: ManagerContext,
        deviceId: String,
        audioTag: Int,
        taskListener: ThingAiStreamListener,
        bizTag: Long,
        userDataAttribute: String?,
        reuseDataChannel: Boolean,
        enableAsr: Boolean,
        enableTts: Boolean,
        enableVad: Boolean,
        enableInterrupt: Boolean,
        enableLlm: Boolean,
        externalEventCallback: EventStartCallback
    ):Pair<String?,String?> {
        // Runs the full task start: check recordId, ensure the device is ready, acquire a session,
        // register the operation, then start an event on the manager thread. Any early failure is
        // reported to externalEventCallback and returns a pair of nulls.
        TraceUtil.beginSection("ThingAiStreamManager::startSessionAndEventForTask")
        try {
            val recordId = managerContext.ext["recordId"]?.toString()
            if (recordId.isNullOrEmpty()) {
                externalEventCallback.onError(-1, "recordId is missing")
                return Pair(null,null)
            }
            val isReady = ensureDeviceReady(deviceId, audioTag)
            if (!isReady) {
                externalEventCallback.onError(-1, "Device $deviceId not ready")
                return Pair(null,null)
            }

            TraceUtil.beginSection("ThingAiStreamManager::acquireSession")
            val session = try {
                acquireSession(managerContext, audioTag, deviceId, bizTag, userDataAttribute, reuseDataChannel)
            } finally {
                TraceUtil.endSection()
            } ?: run {
                    externalEventCallback.onError(-1, "Failed to acquire session from pool.")
                    return Pair(null,null)
                }
            val clientSessionId = session.clientSessionId
            // Called only after a session was acquired, with the session id and the request id.
            eventService?.onSessionAcquired(clientSessionId,managerContext.requestId)

            // Registered with a null event id, so sendAudioData rejects this session until the
            // start-event success callback fills the id in.
            val context = OperationContext(recordId, deviceId, audioTag, clientSessionId, null, taskListener, externalEventCallback)
            activeOperations[clientSessionId] = context

            val options = EventStartOptions.Builder(clientSessionId)
                .setEventId(managerContext.requestId)
                .build()
           // startEvent is called on the manager thread, and its return value is used directly;
           // the ids in the success callback arrive separately.
           val clientEventId = withContext(managerScope.coroutineContext) {
                thingAiStream?.startEvent(
                    options, managerMultiplexingListener, object : EventStartCallback {
                        override fun onSuccess(sid: String, eid: String) {
                            Logger.i(TAG,"start event success : sid: $sid, eid: $eid")
                            // 记录 clientEventId，后续发送音频和结束事件时需要校验
                            activeOperations[clientSessionId]?.let {
                                activeOperations[clientSessionId] = it.copy(clientEventId = eid)
                            }
                            externalEventCallback.onSuccess(sid, eid)
                        }

                        override fun onError(code: Int, message: String?) {
                            Logger.e(TAG,"start event failed : $message ($code)")
                            externalEventCallback.onError(code, message)
                        }
                    }
                )
            }
            // A null return means the event did not start: the operation is removed and the
            // session is closed rather than pooled, and the session id is still returned.
            if(clientEventId == null){
                Logger.e(TAG,"clientEventId is NULL, Failed to start event for session $clientSessionId")
                activeOperations.remove(clientSessionId)
                managerScope.launch { closeSessionInternal(clientSessionId, false, null) }
                return Pair(clientSessionId ,null)
            }
            return Pair(clientSessionId, clientEventId)
        } finally {
            TraceUtil.endSection()
        }
    }


    /** 发送音频数据。 */
    fun sendAudioData(clientSessionId: String?, data: StreamAudio, callback: StreamResultCallback) {
        // Audio is only forwarded for a session whose operation has an event id and whose context
        // still exists while the SDK reports a connection.
        if (clientSessionId.isNullOrEmpty()) {
            callback.onError(-1, "Session ID is null or empty")
            return
        }
        // 检查clientEventId是否存在。如果为null，说明事件还没开始或已结束，此时不应发送音频。
        val operationContext = activeOperations[clientSessionId]
        if (operationContext == null || operationContext.clientEventId.isNullOrBlank()) {
            Logger.w(TAG,"sendAudioData: Invalid state for SID: $clientSessionId. OpCtx found: ${operationContext != null}, ClientEID not null: ${operationContext?.clientEventId != null}")
            callback.onError(-1, "Invalid session/event state for audio")
            return
        }
        if (contexts[operationContext.audioTag] == null || thingAiStream?.isConnected() == false) {
            callback.onError(-1, "Device for this session is not connected")
            return
        }


        thingAiStream?.sendAudioData(clientSessionId, data, callback)
    }

    /** 发送语音事件结束信令。 */
    fun sendEventEnd(clientSessionId: String?, clientEventId: String?, callback: StreamResultCallback) {
        // The event id must match the one stored from the start callback; the operation stays
        // registered until the END event arrives in the multiplex listener.
        val operationContext = clientSessionId?.let { activeOperations[it] }

        if (clientSessionId.isNullOrEmpty()
            || clientEventId.isNullOrBlank()
            || operationContext == null
            || operationContext.clientEventId != clientEventId) {
            Logger.e(TAG,"sendEventEnd: Invalid parameters or state. SID: $clientSessionId, EID: $clientEventId")
            callback.onError(-1, "Invalid parameters or state for sendEventEnd")
            return
        }
        thingAiStream?.sendEventEnd(clientEventId, clientSessionId, null, object : StreamResultCallback {
            override fun onSuccess() {
                Logger.i(TAG,"sendEventEnd success. SID: $clientSessionId, EID: $clientEventId")
                callback.onSuccess()
            }

            override fun onError(code: Int, message: String?) {
                Logger.e(TAG,"sendEventEnd failed. SID: $clientSessionId, EID: $clientEventId: $message ($code)")
                callback.onError(code, message)
            }
        })
    }

    /** 关闭一个会话：从池中移除，并向 SDK 发出关闭请求。 */
    internal suspend fun closeSessionInternal(clientSessionId: String, byError: Boolean, callback: StreamResultCallback?) {
        // Removes the session from activeOperations and sessionToTagMap, then from its context's
        // in-use map or idle queues; when nothing is found the callback succeeds without an SDK
        // call.
        Logger.e(TAG,"closeSessionInternal called for $clientSessionId")
        val operationContext = activeOperations.remove(clientSessionId)
        val audioTag = sessionToTagMap.remove(clientSessionId)
        val context = audioTag?.let{ contexts[it] }
        if (context == null) {
            if (!byError) {
                Logger.w(TAG,"closeSessionInternal: Session $clientSessionId has no context.")
            }
            callback?.onSuccess()
            return
        }
        // In-use sessions are searched first; otherwise every idle queue is scanned and the match
        // removed.
        val sessionToClose = context.poolMutex.withLock {
            var found = context.sessionsInUse.remove(clientSessionId)
            if (found == null) {
                context.sessionPoolByRecordId.values.forEach { pool ->
                    pool.find { it.clientSessionId == clientSessionId }?.let {
                        pool.remove(it)
                        found = it
                        // no 'break'
                    }
                }
            }
            found
        }
        if (sessionToClose == null) {
            if (!byError) {
                Logger.w(TAG,"closeSessionInternal: Session $clientSessionId not found in its context pool.")
            }
            callback?.onSuccess()
            return
        }
        Logger.i(TAG,"closeSessionInternal: Closing session $clientSessionId (recordId: ${sessionToClose.recordId}). byError: $byError")
        // Only forced closes notify the task; the call goes straight to the task listener, not
        // through the multiplex listener, so no second close is scheduled.
        if (operationContext != null && byError) {
            Logger.w(TAG,"Notifying task for session $clientSessionId about forced closure.")
            operationContext.taskListener.onSessionStateChanged(clientSessionId, 2, 10001)
        }
        // The caller's callback receives the SDK's close result; the session has already left
        // every map whether the close succeeds or not.
        thingAiStream?.closeSession(clientSessionId, object : StreamResultCallback {
            override fun onSuccess() {
                Logger.i(TAG,"closeSession success for $clientSessionId")
                callback?.onSuccess()
            }

            override fun onError(code: Int, message: String?) {
                Logger.e(TAG,"closeSession failed for $clientSessionId: $message ($code)")
                callback?.onError(code, message)
            }
        })
    }

    /** 彻底异步的 closeSession 公共API。立即返回，将实际工作委托给内部协程。 */
    fun closeSession(clientSessionId: String?, callback: StreamResultCallback?) {
        // Empty ids succeed at once; otherwise the close runs later on the manager thread and this
        // call returns immediately.
        if (clientSessionId.isNullOrEmpty()) {
            callback?.onSuccess()
            return
        }
        Logger.d(TAG,"closeSession called for $clientSessionId \n ${Log.getStackTraceString(Exception("Stack trace"))}")
        managerScope.launch {
            closeSessionInternal(clientSessionId, false, callback)
        }
    }

    /** 立即销毁整个管理器及其所有资源的公共API。 */
    fun destroy(onComplete: (() -> Unit)? = null) {
        // The close loop and the clearing of maps and caches run in one job on the manager thread;
        // onComplete runs when that job finishes.
        Logger.d(TAG,"Destroying ThingAiStreamManager...")
        if (!managerScope.isActive) {
            Logger.w(TAG,"Manager scope is already inactive. Cannot perform destroy.")
            onComplete?.invoke()
            return
        }

        managerScope.launch {
            // 强制关闭所有会话并清空状态
            sessionToTagMap.keys.toList().forEach { closeSessionInternal(it, true, null) }
            activeOperations.clear()
            sessionsPendingGracefulDestroy.clear()
            contexts.clear()
            tokenCache.clear()
            managerContextCache.clear()
            // The SDK instance is destroyed last, after every session close has been requested.
            destroyAiStream()
        }.invokeOnCompletion {
            onComplete?.invoke()
        }
    }

    /** 优雅地销毁整个管理器及其所有资源的公共API。 */
    fun gracefulDestroy(onComplete: (() -> Unit)? = null) {
        // Unlike destroy, this keeps the SDK instance, caches and contexts; sessions with an
        // active operation are only marked and are closed when their END event arrives.
        Logger.d(TAG,"Starting graceful destroy process...")
        if (!managerScope.isActive) {
            Logger.w(TAG,"Manager scope is already inactive. Cannot perform graceful destroy.")
            onComplete?.invoke()
            return
        }
        managerScope.launch {
            // 正在执行任务的会话等收到 END 事件后再关闭，其余会话立即关闭
            sessionToTagMap.keys.toList().forEach { sessionId ->
                if (activeOperations.containsKey(sessionId)) {
                    sessionsPendingGracefulDestroy.add(sessionId)
                } else {
                    closeSessionInternal(sessionId, false, null)
                }
            }
        }.invokeOnCompletion {
            onComplete?.invoke()
        }
    }


    /**
     * 驱逐操作是异步的：立即返回，然后在后台关闭被驱逐的会话。
     * 调用方必须已持有该上下文的 poolMutex。
     */
    private suspend fun evictOldestIdleSession_LOCKED(context: EarbudStreamContext): Boolean {
        // Caller must hold poolMutex. Only the head of each idle queue is compared, since releases
        // append at the tail; the head with the smallest lastUsedTimestamp wins. Example: heads at
        // 100 and 50 evict the one at 50, and on a tie the first queue seen is kept.
        L.i(TAG, "[Pool Eviction] Evicting the oldest idle session")
        var oldestSession: SessionPoolEntry? = null
        var oldestSessionQueue: LinkedList<SessionPoolEntry>? = null
        context.sessionPoolByRecordId.values.forEach { queue ->
            queue.firstOrNull()?.let { firstInQueue ->
                if (oldestSession == null || firstInQueue.lastUsedTimestamp < oldestSession!!.lastUsedTimestamp) {
                    oldestSession = firstInQueue
                    oldestSessionQueue = queue
                }
            }
        }
        if (oldestSession != null) {
            Logger.w(TAG,"[Pool Eviction] Evicting oldest IDLE session ${oldestSession!!.clientSessionId}")
            // Removed from its queue at once under the caller's lock so the count drops before the
            // new session is created; unmapping and the SDK close run later.
            oldestSessionQueue?.remove(oldestSession)
            val evicted = oldestSession!!
            managerScope.launch {
                sessionToTagMap.remove(evicted.clientSessionId)
                thingAiStream?.closeSession(evicted.clientSessionId, object : StreamResultCallback {
                    override fun onSuccess() {
                        Logger.i(TAG,"closeSession success for ${evicted.clientSessionId}")
                    }

                    override fun onError(code: Int, message: String?) {
                        Logger.e(TAG,"closeSession failed for ${evicted.clientSessionId}: $message ($code)")
                    }
                })
            }
            return true
        }
        L.e(TAG,"[Pool Eviction] No idle sessions found. Skipping eviction. try Forced expulsion")
        // Fallback when every session is in use: the in-use session with the oldest
        // lastUsedTimestamp is force-closed, which notifies its task.
        val forceEvictiOnSession = context.sessionsInUse.values.minByOrNull { it.lastUsedTimestamp }
        forceEvictiOnSession?.let {
            Logger.w(TAG,"[Pool Eviction] No idle sessions. Evicting oldest IN-USE session ${it.clientSessionId}")
            // Launched instead of awaited because closeSessionInternal locks the poolMutex that
            // the caller already holds.
            managerScope.launch { closeSessionInternal(it.clientSessionId, true, null) }
            return true
        }
        Logger.e(TAG,"[Pool Eviction] Pool is full, but no idle OR in-use session found to evict! This indicates a state inconsistency.")
        // Returning false makes acquireSession give up without creating a session.
        return false
    }

    /**
     * 优雅地停止或过期一个事件并释放关联的会话回资源池。
     */
    fun gracefullyStopEventAndReleaseSession(clientSessionId: String?, clientEventId: String?, callback: StreamResultCallback?) {
        // Stopping is idempotent: with no registered operation the call succeeds, since an END
        // event or close has already handled the session.
        val operationContext = clientSessionId?.let { activeOperations[it] }
        if(operationContext == null){
            Logger.w(TAG,"gracefullyStopEvent: Operation for SID $clientSessionId already stopped or not found. Ignoring redundant call.")
            callback?.onSuccess() // Operation was already handled, can consider this a success.
            return
        }
        // 验证参数
        if (clientSessionId.isNullOrEmpty() || clientEventId.isNullOrBlank()){
            val errorMsg = "gracefullyStopEvent: Invalid parameters or state. SID: $clientSessionId, EID: $clientEventId, but expected EID: ${operationContext.clientEventId}"
            Logger.e(TAG,errorMsg)
            callback?.onError(-1, errorMsg)
            // 尽管参数无效，仍尝试执行清理操作，以防资源泄露。
            activeOperations.remove(clientSessionId) // 从活跃操作中移除
            // Even with bad arguments the operation is removed and the session is returned to its
            // pool using the stored ids.
            managerScope.launch {
                releaseSession(operationContext.clientSessionId, operationContext.clientEventId, operationContext.recordId)
            }
            return
        }
        // 发送事件结束信令。这是标准的停止流程。
        sendEventEnd(clientSessionId, clientEventId, callback ?: object : StreamResultCallback {
            override fun onSuccess() {
                Logger.d(TAG,"gracefullyStopEvent: sendEventEnd success for SID $clientSessionId")
            }

            override fun onError(code: Int, message: String?) {
                Logger.e(TAG,"gracefullyStopEvent: sendEventEnd failed for SID $clientSessionId: $message ($code)")
            }
        })
    }

}
