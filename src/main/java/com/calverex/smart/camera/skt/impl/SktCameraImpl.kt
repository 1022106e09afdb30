package com.calverex.smart.camera.skt.impl

import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.bean.CameraStatus
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory
import com.calverex.smart.camera.skt.api.ISktCamera
import com.calverex.smart.camera.skt.api.ThingCameraEvent
import com.calverex.smart.camera.skt.api.ThingCameraStatus
import com.calverex.smart.camera.skt.api.ThingCameraTaskCallback
import com.calverex.smart.camera.skt.api.ThingCameraTaskObserver
import com.calverex.smart.camera.skt.api.msg.EventMsg
import com.calverex.smart.camera.skt.api.msg.ICameraHolder

import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/**
 * This class is the implementation class of the default camera ipc interface
 */
class SktCameraImpl(private val devId: String) : ISktCamera, ICameraHolder {

    /**
     *  Observers notified when the camera status changes
     */
    private val cameraStatusObservers: CopyOnWriteArrayList<ThingCameraTaskObserver> by lazy {
        CopyOnWriteArrayList()
    }

    /**
     * May be null if the factory yields no camera. Every member below then does nothing, and
     * getCameraStatus returns a bare Any().
     */
    private val cameraP2P: IThingSmartCameraP2P<*>? =
        UICameraFactory.createCameraP2P(
            CameraConstant.getSdkProvider(
                ThingIPCSdk.getHomeProxy()
                    .getDataInstance()
                    .getDeviceBean(devId)
            ), devId
        )

    private var executor: Executor? = null

    init {
        // The module argument is ignored, and each status update only passes devId to every
        // observer. Iterating the copy-on-write list lets observers be added or removed during
        // dispatch.
        cameraP2P?.setCameraStatusUpdateCallback(mIAVCameraStatusUpdate@{ module ->
            for (item in cameraStatusObservers) {
                item.onCameraStatusUpdate(devId)
            }
        })
        // Runs after cameraP2P is assigned, because the property initializers above run first.
        // Going through setExecutor also hands the same executor to the camera's sync.
        executor = cameraP2P?.getExecutor()
        if (executor != null) {
            setExecutor(executor!!)
        }
    }

    /**
     * Distribute events through the camera.
     *
     * @param event Event to be distributed
     * @param params Parameters required for the event
     * @param isAsync Whether the event is handled asynchronously
     * @param callback Execution result callback
     */
    override fun dispatchEvent(
        event: ThingCameraEvent,
        params: MutableMap<String, Any>?,
        isAsync: Boolean,
        callback: ThingCameraTaskCallback?
    ) {
        // A null map becomes an empty one, so EventMsg and SktImplCallback share the same non-null
        // instance.
        val p = params ?: LinkedHashMap<String, Any>()
        // The office is looked up per device and per sync/async mode.
        val office = CameraInfoManager.getOffice(devId, isAsync)
        val eventMsg = EventMsg(
            devId,
            event,
            p,
            isAsync,
            SktImplCallback(callback, devId, event, p),
            this,
            executor
        )
        office.deliver(eventMsg)
    }

    override fun setExecutor(executor: Executor) {
        this.executor = executor
        getCamera()?.sync = executor
    }

    /**
     * [observer] is added to the status observers only if it is not already present.
     */
    override fun addTaskObserver(observer: ThingCameraTaskObserver) {
        // This local registration feeds onCameraStatusUpdate. The CameraInfoManager registration
        // is separate, so removeTaskObserver undoes both.
        cameraStatusObservers.addIfAbsent(observer)
        CameraInfoManager.addTaskObserver(observer)
    }

    override fun removeTaskObserver(observer: ThingCameraTaskObserver) {
        cameraStatusObservers.remove(observer)
        CameraInfoManager.removeTaskObserver(observer)
    }

    /**
     * Register a camera listener
     */
    override fun addP2PCameraListener(listener: AbsP2pCameraListener?) {
        cameraP2P?.registerP2PCameraListener(listener)
    }

    /**
     * Remove a camera listener
     */
    override fun removeP2PCameraListener(listener: AbsP2pCameraListener?) {
        cameraP2P?.removeOnP2PCameraListener(listener)
    }

    override fun bindCameraView(view: Any) {
        cameraP2P?.generateCameraView(view)
    }

    override fun getCameraStatus(key: ThingCameraStatus?): Any {
        // Without a camera the result is a plain Any(), not an Int, so callers must check the
        // type.
        val camera: IThingSmartCameraP2P<*> = cameraP2P ?: return Any()


        return when (key) {
            // Returns 2 when connected, 1 when connecting and 0 otherwise. Connected is tested
            // first, so it wins if both flags are set.
            ThingCameraStatus.CONNECT -> {
                val status: CameraStatus = camera.getCameraStatus()
                if (status.isConnected()) {
                    // Have been connected
                    2
                } else if (status.isDoingConnect()) {
                    // In the process of being connected
                    1
                } else {
                    0
                }
            }
            ThingCameraStatus.PREVIEW -> {
                val status: CameraStatus = camera.getCameraStatus()
                if (status.isPreview()) {
                    // Have been previewed
                    2
                } else if (status.isRequestPreview()) {
                    // In the process of preview request
                    1
                } else {
                    0
                }
            }
            // Returned exactly as getMute gives it, while the other keys map to Int codes.
            ThingCameraStatus.MUTE -> {
                camera.getMute()
            }
            ThingCameraStatus.RECORD -> {
                if (camera.isRecording()) {
                    // Indicates that it is being recorded
                    1
                } else {
                    0
                }
            }
            ThingCameraStatus.TALK -> {
                if (camera.isTalking()) {
                    // Indicates that you are currently on a call
                    1
                } else {
                    0
                }
            }
            else -> Any()
        }
    }

    override fun getCamera(): IThingSmartCameraP2P<*>? {
        return cameraP2P
    }

}
