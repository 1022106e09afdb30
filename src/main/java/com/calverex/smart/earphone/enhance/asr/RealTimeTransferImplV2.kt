/*
 * Runs real-time speech recognition and translation sessions through TransferAsrManager, giving
 * each request id an integer manager id and relaying status, text and TTS audio events to callers.
 * startAsrTask creates the task, registers a listener and queues a start step, waiting on latches
 * so each step finishes before the next. Listener callbacks put status snapshots into per-manager
 * queues in messageMap and TTS chunks into ttsDataMap. handleAsrMessage then drains these queues
 * to realTimeStatusCallback and textListener, and pulls TTS audio whenever a phase 7, status 1
 * marker comes out. Final recognition and translation text is saved to the record database, and
 * for businessType 1 the first pair of results goes to firstText.
 */
package com.calverex.smart.earphone.enhance.asr

import android.text.TextUtils
import android.util.Base64
import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.bean.AudioOutputType
import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.asr.bean.IAsrListener
import com.calverex.smart.earphone.enhance.asr.bean.ManagerContext
import com.calverex.smart.earphone.enhance.asr.bean.TTSDataBean
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.manager.bean.AsrParam
import com.calverex.smart.earphone.enhance.trace.TraceUtil
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.getEventService
import com.calverex.smart.sdk.api.IResultCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the session maps for every request started on this instance. firstText is called at most
 * once per instance, with the first recognition and translation texts, and only when businessType
 * is 1.
 */
class RealTimeTransferImplV2(
    var ttsListener: TTSListener?,
    var textListener: TextListener?, val businessType: Int?,
    val firstText: (asr: String, nlg: String)->Unit
) {
    /**
     * Replaced on every startAsrTask call. handleAsrMessage sends messages from every manager id
     * to the most recently stored callback.
     */
    private var realTimeStatusCallback: ((realTimeTransferStatus: RealTimeTransferStatus) -> Unit)? =
        null

    /**
     * Keyed by manager id. Entries are removed when destroyTransfer succeeds or when
     * resetAndClearAsrTask runs.
     */
    private val asrParamsMap by lazy {
        ConcurrentHashMap<Int, AsrParam>(5)
    }
    /**
     * Filled by getAsrTask only when TransferAsrManager returns the task. resetAndClearAsrTask
     * calls release on each entry.
     */
    private val asrTaskMap by lazy {
        ConcurrentHashMap<Int, AsrTask>(5)
    }
    /**
     * Maps a request id to its manager id. sendTransferData, startTransfer, stopTransfer and
     * getManageId all find the session through this map.
     */
    private val managerIdMap by lazy {
        ConcurrentHashMap<String, Int>(5)
    }
    /**
     * Holds the id of the session being set up. It is only incremented after setup, inside the
     * lock, so the callbacks in createAskTask, getAsrTask and addListener read the same value
     * while startAsrTask waits on their latches.
     */
    private val managerId = AtomicInteger(0)
    /**
     * Holds queued start steps. They run one at a time, with isTaskRunning marking that a step is
     * in progress.
     */
    private val taskQueue = LinkedBlockingQueue<() -> Unit>()
    private val lock = ReentrantLock()
    /**
     * Holds one status queue per manager id. The queue is created on first use by cacheAsrMessage
     * and removed on an error or on a phase 0, status 2 message.
     */
    private val messageMap = ConcurrentHashMap<Int, LinkedBlockingQueue<RealTimeTransferStatus>>()
    private val ttsDataMap = ConcurrentHashMap<Int, LinkedBlockingQueue<TTSDataBean>>()
    @Volatile
    private var isTaskRunning = false

    /**
     * Set by onAsrStart. Zero means no recognition has started yet, so the next context gets 0 as
     * its elapsed time.
     */
    private var lastAsrStartTime = 0L
    /**
     * Once both firstAsr and firstNlg are set, the outer check in updateRecordAsr fails, so they
     * stay fixed for the life of this instance.
     */
    private var firstAsr: String? = null
    private var firstNlg: String? = null

    /**
     * Blocks the calling thread under the lock until the task is created and the listener is
     * added. The creation latch is also released on failure, so setup continues even without an
     * AsrTask. await can throw InterruptedException while the lock is held; withLock releases the
     * lock in that case.
     */
    @Throws(InterruptedException::class)
    fun startAsrTask(
        deviceId: String,
        recordId: String,
        requestId: String,
        recordParams: RecordParamsV2,
        sampleRate: Int,
        channel: Int,
        vadId: String,
        offset: Int,
        audioTag: Int,
        audioOutputType: AudioOutputType,
        param: AsrParam,
        fromLang: String?,
        toLang: String?,
        callback: IResultCallback,
        realTimeStatusCallback: ((realTimeTransferStatus: RealTimeTransferStatus) -> Unit)
    ) {
        lock.withLock {
            TraceUtil.beginSection("RealTimeTransferImpl::startAsrTask")
            // The elapsed value is the time in milliseconds since the last onAsrStart. For
            // example, a start at 10000 ms and a new task at 12500 ms gives 2500.
            val context = AsrExt.getManagerContext(
                deviceId,
                recordId,
                requestId,
                recordParams,
                sampleRate,
                channel,
                vadId,
                if (lastAsrStartTime != 0L) (System.currentTimeMillis() - lastAsrStartTime).toInt() else 0,
                audioTag,
                audioOutputType,
                managerId.get(),
                fromLang,
                toLang
            )
            // Both maps are written with the current counter before creation, so callbacks and
            // later lookups by request id resolve to this session.
            asrParamsMap[managerId.get()] = param
            managerIdMap[requestId] = managerId.get()
            TraceUtil.beginSection("RealTimeTransferImpl::startAsrTask::createAsrTask")
            // The latch is released by the createAsrTask error path or by getAsrTask on either
            // result, so this wait ends whether creation succeeds or fails.
            val createTaskLatch = CountDownLatch(1)
            createAskTask(context, createTaskLatch, deviceId)
            createTaskLatch.await()
            TraceUtil.endSection()
            TraceUtil.beginSection("RealTimeTransferImpl::startAsrTask::addListener")
            val addListenerLatch = CountDownLatch(1)
            addListener(
                audioTag,
                deviceId,
                recordId,
                requestId,
                offset,
                fromLang,
                toLang,
                callback,
                realTimeStatusCallback,
                addListenerLatch
            )
            // addListener releases this latch as soon as registration has been requested, without
            // waiting for any listener event.
            addListenerLatch.await()
            TraceUtil.endSection()
            this.realTimeStatusCallback = realTimeStatusCallback
            // The queued step waits for startTransfer's result callback and then calls
            // onTaskCompleted, which runs the next queued start. Starts therefore run in the order
            // they were offered.
            taskQueue.offer {
                TraceUtil.beginSection("RealTimeTransferImpl::startAsrTask::startTransfer")
                val startTransferLatch = CountDownLatch(1)
                startTransfer(
                    deviceId,
                    recordId,
                    requestId,
                    offset,
                    realTimeStatusCallback,
                    startTransferLatch
                )
                startTransferLatch.await()
                TraceUtil.endSection()
                onTaskCompleted()
            }
            // The queued step looks up the manager id through managerIdMap by request id, so
            // moving the counter forward here does not change which session it starts.
            managerId.incrementAndGet()
        }
        // Called outside the lock. When no step is running, the queued start runs on this thread,
        // so the call can also wait for startTransfer to finish.
        executeNextTask()
        TraceUtil.endSection()
    }

    /**
     * Runs at most one queued step, synchronously on the current thread. If a step is already
     * running, the method returns, and that step's onTaskCompleted later picks up the next one.
     */
    private fun executeNextTask() {
        if (!isTaskRunning) {
            val task = taskQueue.poll()
            if (task != null) {
                isTaskRunning = true
                task()
            }
        }
    }

    private fun onTaskCompleted() {
        isTaskRunning = false
        executeNextTask()
    }

    /**
     * Null or empty buffers are ignored, and unknown request ids are only logged. Audio is sent as
     * Base64 with DEFAULT flags. The buffer goes back to ByteArrayPool only on the error path.
     */
    fun sendTransferData(requestId: String, data: ByteArray?) {
        if (data == null || data.isEmpty()) return

        val mId = managerIdMap[requestId]
        Logger.d(TAG, "sendTransferData requestId:$requestId managerId:$mId")
        mId?.let { managerId ->
            Logger.d(TAG, "sendTransferData[asrData] size:${data.size} ")
            TransferAsrManager.sendTransferData(
                managerId,
                Base64.encodeToString(data, Base64.DEFAULT),
                object : IResultCallback {
                    override fun onError(code: String?, message: String?) {
                        Logger.i(TAG, "sendTransferData onError:$code $message")
                        ByteArrayPool.getInstance().returnBuf(data)
                    }


                    override fun onSuccess() {

                    }
                }
            )
        }
    }

    /**
     * On success, this chains into getAsrTask using the counter value of the session being set up.
     * On error, it releases the latch directly.
     */
    private fun createAskTask(
        context: ManagerContext,
        createTaskLatch: CountDownLatch,
        deviceId: String
    ) {
        TransferAsrManager.createAsrTask(
            context,
            deviceId,
            object : IResultCallback {
                override fun onError(code: String?, message: String?) {
                    Logger.i(TAG, "createAsrTask onError:$code $message")
                    createTaskLatch.countDown()
                }

                override fun onSuccess() {
                    Logger.i(TAG, "createAsrTask onSuccess")
                    getAsrTask(managerId.get(), createTaskLatch)
                }
            })
    }

    /**
     * Stores the task only on success. The latch is released on both paths so startAsrTask can
     * continue.
     */
    private fun getAsrTask(managerId: Int, createTaskLatch: CountDownLatch) {
        TransferAsrManager.getAsrTask(
            managerId,
            object : IRecordCallBack<AsrTask> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    Logger.i(TAG, "getAsrTask onError:$errorCode $errorMessage")
                    createTaskLatch.countDown()
                }

                override fun onSuccess(record: AsrTask) {
                    asrTaskMap[managerId] = record
                    createTaskLatch.countDown()
                }
            })
    }

    /**
     * Builds one template status per session, with the offset as both begin and end offset,
     * errorCode -1 and empty texts. Status and TTS events queue clones of it. Text and error
     * events change the template itself and queue that same instance.
     */
    private fun addListener(
        channelTag: Int,
        deviceId: String,
        recordId: String,
        requestId: String,
        pts: Int,
        fromLanguage: String?,
        toLanguage: String?,
        callback: IResultCallback,
        realTimeStatusCallback: (realTimeTransferStatus: RealTimeTransferStatus) -> Unit,
        addListenerLatch: CountDownLatch
    ) {
        val realTimeTransferStatus = RealTimeTransferStatus().apply {
            this.recordId = recordId
            this.deviceId = deviceId
            this.requestId = requestId
            beginOffset = pts.toLong()
            endOffset = pts.toLong()
            errorCode = -1
            channel = channelTag
            text = ""
            translateText = ""
        }
        TransferAsrManager.addTransferListener(
            managerId.get(),
            object : IAsrListener {

                // A phase 0, status 2 event destroys the transfer. When handleAsrMessage drains
                // it, the same event also removes that manager's queue. Phase 7 events with status
                // 1 or 2 mark TTS start and stop for ttsListener.
                override fun onStatusUpdate(managerId: Int, phase: Int, status: Int) {
                    Logger.i(TAG, "onStatusUpdate phase:$phase status:$status  managerId:$managerId")
                    val clone = realTimeTransferStatus.clone()
                    clone.asrId = managerId.toLong()
                    clone.status = status
                    clone.phase = phase
                    // Each event is queued and then drained at once, so listeners receive it on
                    // the thread that delivered the callback.
                    cacheAsrMessage(managerId, clone)
                    handleAsrMessage()

                    if (phase == 0 && status == 2) {
                        destroyTransfer(managerId, callback)
                    }

                    if (phase == 7 && status == 1) {
                        ttsListener?.onTTSStart(requestId, channelTag)
                    }
                    if (phase == 7 && status == 2) {
                        ttsListener?.onTTSStop(requestId, channelTag)
                    }
                }

                // Empty data with status 1 is dropped. Phase 2 is always forwarded. Other phases
                // are forwarded only when AsrRespComparator.sameWithLast reports a change.
                override fun onTextUpdate(
                    managerId: Int,
                    phase: Int,
                    status: Int,
                    data: String,
                    channel: Int?
                ) {
                    if (TextUtils.isEmpty(data) && status == 1) {
                        Logger.d(TAG, "$requestId text is empty")
                        return
                    }

                    if (phase == 2 || !AsrRespComparator.sameWithLast(requestId, phase, data)) {
                        realTimeTransferStatus.asrId = managerId.toLong()
                        realTimeTransferStatus.status = status
                        realTimeTransferStatus.phase = phase
                        // Phase 4 updates the recognized text. Phase 5 updates the translation and
                        // its status. Other phases change only the asrId, status and phase fields.
                        when (phase) {
                            4 -> {
                                realTimeTransferStatus.text = data
                            }

                            5 -> {
                                realTimeTransferStatus.translateText = data
                                realTimeTransferStatus.translateStatus = status
                            }
                        }
                        // A null channel keeps the channel the template already has.
                        if (channel != null) {
                            realTimeTransferStatus.channel = channel
                        }
                        cacheAsrMessage(managerId, realTimeTransferStatus)
                        handleAsrMessage()
                    }

                    // Phase 4 with status 2 is the final recognition. If the final text is empty,
                    // the last text held by AsrRespComparator is saved instead. For example, a
                    // final "" after a peeked "hello" stores "hello". The held text is then
                    // cleared.
                    if ((phase == 4) && status == 2) {
                        getEventService()?.onRemoteAsrEnd(requestId, data)
                        if (data.isEmpty()) {
                            getEventService()?.onAsrFinishEmpty(requestId)
                            if ((AsrRespComparator.peek(requestId, 4) as CharSequence).isNotEmpty()) {
                                updateRecordAsr(
                                    requestId,
                                    0,
                                    AsrRespComparator.peek(requestId, 4),
                                    null,
                                    channel
                                )
                            }
                        } else {
                            updateRecordAsr(requestId, 0, data, null, channel)
                        }
                        AsrRespComparator.remove(requestId, 4)
                    }
                    // Same handling for the final translation (phase 5), with the translation
                    // stored in the translate column.
                    if ((phase == 5) && status == 2) {
                        getEventService()?.onTranslationEnd(requestId, data)
                        if (data.isEmpty()) {
                            getEventService()?.onTranslationFinishEmpty(requestId, fromLanguage, toLanguage)
                            if ((AsrRespComparator.peek(requestId, 5) as CharSequence).isNotEmpty()) {
                                updateRecordAsr(
                                    requestId,
                                    0,
                                    null,
                                    AsrRespComparator.peek(requestId, 5),
                                    channel
                                )
                            }
                        } else {
                            updateRecordAsr(requestId, 0, null, data, channel)
                        }
                        AsrRespComparator.remove(requestId, 5)
                    }
                }

                // Queues a phase 7, status 1 marker clone next to each audio chunk. When the
                // marker is drained, handleAsrMessage calls handleTTSMessage instead of forwarding
                // it to the text listeners.
                override fun onTTSUpdate(requestId: String, managerId: Int, data: ByteArray) {
                    val clone = realTimeTransferStatus.clone()
                    clone.phase = 7
                    clone.status = 1
                    clone.text = "tts_data"
                    cacheAsrMessage(managerId, clone)
                    cacheTTSMessage(
                        managerId,
                        TTSDataBean(requestId, data, channelTag, deviceId)
                    )
                    handleAsrMessage()
                }

                // Writes the error into the template, clears its texts, reports to the caller's
                // callback, then queues and drains the error status. After that it destroys the
                // transfer and drops both of this manager's queues.
                override fun onError(
                    managerId: Int,
                    phase: Int,
                    status: Int,
                    errorCode: Int,
                    errorMessage: String
                ) {
                    Logger.e(TAG, "addTransferListener onError code:$errorCode  message:$errorMessage")
                    realTimeTransferStatus.asrId = managerId.toLong()
                    realTimeTransferStatus.status = status
                    realTimeTransferStatus.phase = phase
                    realTimeTransferStatus.errorCode = errorCode
                    realTimeTransferStatus.errorMessage = errorMessage
                    realTimeTransferStatus.text = ""
                    realTimeTransferStatus.translateText = ""
                    callback.onError(errorCode.toString(), errorMessage)
                    cacheAsrMessage(managerId, realTimeTransferStatus)
                    handleAsrMessage()
                    destroyTransfer(managerId, callback)
                    Logger.i("${TAG}_asr_mes", "waitManagerIdQueue remove:$managerId")
                    messageMap[managerId]?.clear()
                    messageMap.remove(managerId)
                    ttsDataMap[managerId]?.clear()
                    ttsDataMap.remove(managerId)
                }

                // The start time recorded here becomes the elapsed offset for the next
                // startAsrTask.
                override fun onAsrStart(managerId: Int) {
                    lastAsrStartTime = System.currentTimeMillis()
                }

                override fun onAsrFinish(managerId: Int) {

                }

            },
            callback
        )
        // Released right after addTransferListener returns.
        addListenerLatch.countDown()
    }

    /**
     * Gets or creates the queue with putIfAbsent. When two threads race, both end up with
     * whichever queue was inserted first, and the other new queue is discarded.
     */
    fun cacheAsrMessage(
        managerId: Int,
        updateBean: RealTimeTransferStatus
    ) {
        val messageQueue =
            messageMap[managerId] ?: LinkedBlockingQueue<RealTimeTransferStatus>().let {
                messageMap.putIfAbsent(managerId, it) ?: it
            }
        messageQueue.offer(updateBean)
        Logger.d("${TAG}_asr_mes", "managerId:$managerId,cache mes: $updateBean")
    }

    fun cacheTTSMessage(
        managerId: Int,
        ttsDataBean: TTSDataBean
    ) {
        val messageQueue =
            ttsDataMap[managerId] ?: LinkedBlockingQueue<TTSDataBean>().let {
                ttsDataMap.putIfAbsent(managerId, it) ?: it
            }
        messageQueue.offer(ttsDataBean)
        Logger.d("${TAG}_asr_mes", "managerId:$managerId,cache tts: $ttsDataBean")
    }

    /**
     * Drains the queues of every manager id, not only the one that triggered the call. Removing
     * entries through the iterator is supported by ConcurrentHashMap. Phase 7 messages with a
     * status other than 1 are consumed without being forwarded.
     */
    fun handleAsrMessage() {
        val iterator = messageMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val queue = entry.value
            if (queue.isNotEmpty()) {
                while (queue.isNotEmpty()) {
                    val msg = queue.poll()
                    if (msg != null) {
                        // 处理消息，例如传递给处理器
                        if (msg.phase != 7) {
                            realTimeStatusCallback?.invoke(msg)
                            textListener?.onTextUpdate(msg)
                            // Phase 0 with status 2 ends this manager's stream. Its queue is
                            // cleared and removed, and draining moves on to the next manager.
                            if (msg.phase == 0 && msg.status == 2) {
                                entry.value.clear()
                                iterator.remove() // 现在调用remove()是安全的
                                break // 结束处理
                            }
                        } else if (msg.status == 1) {
                            handleTTSMessage(entry.key)
                        }
                    } else {
                        Logger.i("${TAG}_asr_mes", "handleAsrMessage msg is null")
                    }
                }
            }
        }
    }

    /**
     * Polls at most one chunk from each non-empty TTS queue per call. It passes the chunk to
     * ttsListener together with the audio tag saved in TTSDataBean.
     */
    fun handleTTSMessage(managerId: Int) {
        ttsDataMap.entries.forEach {
            val queue = it.value
            if (queue.isNotEmpty()) {
                val ttsMsg = queue.poll()
                ttsMsg?.let {
                    ttsListener?.onTTSUpdate(ttsMsg.requestId, ttsMsg.audioTag, ttsMsg.data)
                }
            }
        }
    }

    /**
     * On success, this forgets the task and its parameters. On error, it only logs, so those map
     * entries remain.
     */
    private fun destroyTransfer(
        managerId: Int,
        callback: IResultCallback
    ) {
        TransferAsrManager.destroyTransfer(
            managerId,
            object : IResultCallback {
                override fun onError(code: String?, message: String?) {
                    Logger.d(TAG, "code: $code, error: $message")
                }

                override fun onSuccess() {
                    asrTaskMap.remove(managerId)
                    asrParamsMap.remove(managerId)
                }

            })
    }

    /**
     * Resolves the manager id by request id. On failure, it reports a status 4, phase 0 result
     * carrying the error code, or -1 when the code is null. The latch is released on both paths so
     * the queued step can finish.
     */
    private fun startTransfer(
        deviceId: String,
        recordId: String,
        requestId: String,
        pts: Int,
        realTimeStatusCallback: (realTimeTransferStatus: RealTimeTransferStatus) -> Unit,
        startTransferLatch: CountDownLatch
    ) {
        getEventService()?.onLocalAsrStart(requestId)
        val mId = managerIdMap[requestId]
        Logger.i(TAG, "startTransfer managerId:$mId, offset:$pts")
        mId?.let { managerId ->
            Logger.i("${TAG}_asr_mes", "waitManagerIdQueue add:$managerId")
            TransferAsrManager.startTransfer(
                pts,
                managerId,
                object : IResultCallback {
                    override fun onError(code: String?, message: String?) {
                        Logger.i(TAG, "startTransfer onError:$code $message")
                        realTimeStatusCallback.invoke(
                            RealTimeTransferStatus().apply {
                                this.recordId = recordId
                                this.deviceId = deviceId
                                asrId = managerId.toLong()
                                this.requestId = requestId
                                status = 4
                                phase = 0
                                this.text = ""
                                beginOffset = pts.toLong()
                                endOffset = pts.toLong()
                                errorCode = code?.toInt() ?: -1
                                errorMessage = message
                            }
                        )
                        Logger.i("${TAG}_asr_mes", "waitManagerIdQueue remove:$managerId")
                        startTransferLatch.countDown()
                    }


                    override fun onSuccess() {
                        startTransferLatch.countDown()
                    }

                })
        }
    }

    /**
     * Does nothing for an unmapped request id. The outcome is only logged.
     */
    fun stopTransfer(requestId: String) {
        managerIdMap[requestId]?.let {
            TransferAsrManager.stopTransfer(
                it,
                object : IResultCallback {
                    override fun onError(code: String?, message: String?) {
                        Logger.i(TAG, "stopTransfer onError:$code $message")
                    }

                    override fun onSuccess() {
                        Logger.i(TAG, "stopTransfer onSuccess")
                    }
                })
        }
    }

    /**
     * Releases and destroys every known task, then clears the task, parameter and TTS maps. A
     * later destroy success that removes the same keys finds them already gone.
     */
    fun resetAndClearAsrTask() {
        asrTaskMap.entries.forEach {
            it.value.release()
            destroyTransfer(
                it.key,
                object : IResultCallback {
                    override fun onError(code: String?, message: String?) {
                        Logger.i(TAG, "onDestroy onError:$code $message")
                    }

                    override fun onSuccess() {
                        Logger.i(TAG, "onDestroy onSuccess")

                    }

                })
        }
        asrParamsMap.clear()
        asrTaskMap.clear()
        ttsDataMap.clear()
    }

    /**
     * Returns 0 when the request id has no mapping.
     */
    fun getManageId(requestId: String): Int {
        return managerIdMap[requestId] ?: 0
    }

    /**
     * For businessType 1, stores the first non-null recognition and translation. For example, a
     * call with ("a", null) and then one with (null, "b") calls firstText("a", "b") once. The
     * database update always runs, on a new Main-dispatcher coroutine.
     */
    private fun updateRecordAsr(
        requestId: String,
        pts: Int,
        asr: String?,
        translate: String?,
        channel: Int?
    ) {
        L.d(
            TAG,
            "updateRecordAsr  asr:$asr firstAsr:$firstAsr translate:$translate firstNlg:$firstNlg"
        )
        if (businessType != null && businessType == 1) {
            if (firstAsr == null || firstNlg == null) {
                if (firstAsr == null && asr != null) {
                    firstAsr = asr
                }
                if (firstNlg == null && translate != null) {
                    firstNlg = translate
                }
                if (firstAsr != null && firstNlg != null) {
                    firstText(firstAsr!!, firstNlg!!)
                }
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            RecordDbManger.getInstance(MicroContext.getApplication())
                .updateAsrResult(
                    requestId,
                    pts,
                    asr,
                    translate,
                    channel,
                    object : IResultCallback {
                        override fun onError(code: String?, error: String?) {
                            Logger.e(TAG, "updateRecordAsr code:$code, error:$error")
                        }

                        override fun onSuccess() {
                            Logger.i(TAG, "updateRecordAsr success")
                        }

                    })
        }
    }

    /**
     * Start and stop come from phase 7 status events, and chunks come from handleTTSMessage. The
     * tag is the session's audio tag.
     */
    interface TTSListener {
        fun onTTSStart(requestId: String, tag: Int)

        fun onTTSStop(requestId: String, tag: Int)

        fun onTTSUpdate(requestId: String, tag: Int, ttsData: ByteArray)
    }

    /**
     * Receives every non-TTS status, right after realTimeStatusCallback.
     */
    interface TextListener {
        fun onTextUpdate(realTimeTransferStatus: RealTimeTransferStatus)
    }

    companion object {
        /**
         * Queue-related logs append "_asr_mes" to this tag.
         */
        private const val TAG = "earphone_enhance_RealTimeTransferImpl"
    }
}
