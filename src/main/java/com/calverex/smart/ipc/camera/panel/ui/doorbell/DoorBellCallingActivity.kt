/*
 * Shows a full-screen incoming doorbell call over the lock screen, with the caller's snapshot, the
 * device name and answer/decline buttons. The intent extras give the device id, message type and
 * an auto-accept flag; these feed a DoorBellPresenter, which drives the view back through the
 * IDoorBellView callbacks (device name, picture, loading, finish). Both buttons first silence the
 * ringing in DoorBellCallService and DoorBellCallHandler, then pass the decision to the presenter.
 * The ringtone starts on first window focus, and a 30 s timer restarted on every resume closes the
 * screen. Teardown runs through destroyCall, guarded by a one-way flag.
 */
package com.calverex.smart.ipc.camera.panel.ui.doorbell

import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.imagepipeline.image.ImageInfo
import com.calverex.drawee.view.DecryptImageView
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.camera.base.utils.UrlRouterUtils
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.panelimpl.doorbell.image.DoorBellPresenter
import com.calverex.smart.camera.panelimpl.doorbell.image.NavigationHelper
import com.calverex.smart.camera.push.DoorBellCallHandler
import com.calverex.smart.camera.push.DoorBellCallService
import com.calverex.smart.camera.uiview.loading.ErrorLoadingView
import com.calverex.smart.camera.uiview.view.DrawableTextView
import com.calverex.smart.camera.utils.ActivityUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.SharedPreferencesUtil
import com.calverex.smart.ipc.camera.panel.ui.R
import com.calverex.smart.ipc.messagecenter.FlipUtils
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService
import com.calverex.smart.ipc.panel.api.base.basemvp.BaseMVPCompatActivity
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellModel
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellPresenter
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellView
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.stencil.component.media.MediaUtils
import com.calverex.stencil.component.media.PlayMediaEnum

import java.util.HashMap

import kotlin.text.Charsets

/**
 * The type argument is nullable, so mPresenter may be null and every use of it below is a safe
 * call.
 */
class DoorBellCallingActivity : BaseMVPCompatActivity<IDoorBellPresenter?>(), IDoorBellView {
    private var sdvBellPic: DecryptImageView? = null
    private var imgSpeakerCancel: DrawableTextView? = null
    private var imgSpeakerActive: DrawableTextView? = null
    private var sdvLoading: ErrorLoadingView? = null
    private var mDevId: String? = null
    private var mMsgType: String? = null
    private var tvDoorbellTitle: TextView? = null
    /**
     * Starts false and becomes true on the first destroyCall; it never goes back to false, so
     * later calls take the presenter teardown branch.
     */
    private var isDestroyedCall = false
    /**
     * Read both at setup and in onNewIntent; a new intent without the extra resets it to false.
     */
    private var isAutoAccept = false
    /**
     * Keeps the ringtone to one start per focus gain; destroyCall resets it after stopping media.
     */
    private var isInitMedia = false
    /**
     * Bound to the main looper, so the timeout and delayed stop run on the UI thread; it is shared
     * by the timeout and the post-destroy media stop.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Handles a second call intent reaching this running instance; only an explicit auto-accept
     * answers at once, otherwise the screen stays up.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        isAutoAccept = intent.getBooleanExtra("extra_doorbell_auto_accept", false)
        L.i(TAG, "onNewIntent: $isAutoAccept")
        if (isAutoAccept) {
            answer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        // Report call statistics and the preview entry log
        val micServer = MicroServiceManager.getInstance().findServiceByInterface<AbsCameraEventReportService?>(
            AbsCameraEventReportService::class.java.name
        )
        // Runs only when the report service is registered; the type entry is added only when the
        // intent carries extra_camera_type, else the map goes out empty.
        micServer?.let {
            val extraInfo: MutableMap<String, Any> = HashMap<String, Any>()
            intent?.getStringExtra("extra_camera_type")?.let { msgType ->
                extraInfo["type"] = msgType
            }
            it.send43SuccessStatEvent(extraInfo)
            // The entry log is sent only for a non-empty id that resolves to a non-virtual device
            // with a product bean; any other case skips it silently.
            if (!mDevId.isNullOrEmpty()) {
                val bean = ThingOSDevice.getDeviceBean(mDevId)
                if (bean != null && !bean.isVirtual && bean.productBean != null) {
                    val report = HashMap<String, Any>()
                    report["devId"] = bean.devId
                    report["productId"] = bean.productBean.id
                    report["pageType"] = "preview"
                    report["entry"] = "doorbellCall"
                    report["isMultiPrview"] = false
                    it.sendEntryReportLog(report)
                }
            }
        }
    }

    /**
     * FLAG_SHOW_WHEN_LOCKED and FLAG_TURN_SCREEN_ON let the call appear and wake the display on a
     * locked device, with FLAG_KEEP_SCREEN_ON holding it lit.
     */
    override fun setContentViewBefore(savedInstanceState: Bundle?) {
        super.setContentViewBefore(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )

        mDevId = intent.getStringExtra(INTENT_DEV_ID)
        mMsgType = intent.getStringExtra("extra_camera_type")
        isAutoAccept = intent.getBooleanExtra("extra_doorbell_auto_accept", false)
        // A valid id ends setup here; a null or empty id logs and closes the screen with the exit
        // animation.
        if (!mDevId.isNullOrEmpty()) {
            return
        }
        L.i(TAG, "device id is null")
        finishActivity()
    }

    /**
     * The presenter receives whatever mDevId and mMsgType hold when this runs, so they must be
     * read from the intent first.
     */
    override fun initPresenter(): IBasePresenter<IDoorBellModel?, IDoorBellView?>? {
        // Create a NavigationHelper implementation
        val navigationHelper: NavigationHelper = object : NavigationHelper() {
            // Opens the live preview panel with this activity as context, passing the presenter's
            // event map unchanged.
            override fun navigateToPreview(devId: String, eventMap: Map<String, Any>?) {
                L.i(
                    TAG,
                    "NavigationHelper.navigateToPreview called in Activity"
                )
                L.i(TAG, "Calling UrlRouterUtils.gotoPreviewPanel...")
                UrlRouterUtils.gotoPreviewPanel(this@DoorBellCallingActivity, devId, eventMap)
            }
        }

        return DoorBellPresenter(
            this,
            mDevId,
            mMsgType,
            navigationHelper
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.camera_activity_doorbell_calling
    }

    override fun initView(savedInstanceState: Bundle?) {
        imgSpeakerCancel = findViewById<DrawableTextView>(R.id.img_speaker_cancel)
        imgSpeakerActive = findViewById<DrawableTextView>(R.id.img_speaker_active)
        sdvLoading = findViewById<ErrorLoadingView>(R.id.img_loading)
        tvDoorbellTitle = findViewById<TextView>(R.id.tv_doorbell_title)
        sdvBellPic = findViewById<DecryptImageView>(R.id.img_door_bell_pic)
        sdvBellPic?.let {
            // FIT_CENTER keeps the whole snapshot visible without cropping, whatever its aspect
            // ratio.
            val hierarchy: GenericDraweeHierarchy = GenericDraweeHierarchyBuilder(resources)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build()
            it.hierarchy = hierarchy
        }

        imgSpeakerCancel?.setOnClickListener(View.OnClickListener {
            refuse()
        })

        imgSpeakerActive?.setOnClickListener(View.OnClickListener {
            answer()
        })

        // The loader starts in state 0 with the loading text; the picture callbacks in loadPicture
        // later move it to 4 or 2.
        sdvLoading?.let {
            it.setLoadingMsg(it.resources.getString(R.string.ipc_doorbell_pic_load_txt))
            it.setState(0)
        }
    }

    override fun initData() {
        // Posted to the button's queue, so an auto-accept answer runs after the current setup pass
        // ends, not in the middle of it.
        imgSpeakerCancel?.post(Runnable {
            if (isAutoAccept) {
                answer()
            }
        })
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Starts the doorbell ringtone once; an exception from playMedia is swallowed but the flag
        // is still set, so there is no retry until destroyCall resets it.
        if (hasFocus && !isInitMedia) {
            try {
                MediaUtils.playMedia(
                    this,
                    true,
                    PlayMediaEnum.DOORBELL
                )
            } catch (ignored: Exception) {
            }
            isInitMedia = true
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the doorbell flag and the keep-on flag lets the screen sleep while another page
        // covers this one.
        ActivityUtils.setInDoorbellActivity(false)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Teardown runs only when the activity is really closing, not on a plain pause such as the
        // screen turning off.
        if (isFinishing) {
            destroyCall()
        }
    }

    override fun onResume() {
        super.onResume()
        ActivityUtils.setInDoorbellActivity(true)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Drops any earlier pending callbacks, so each resume restarts the countdown: resumed at 0
        // s, paused at 10 s, resumed at 20 s, it fires at 50 s.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed(Runnable {
            onBackPressed()
            L.d(TAG, "time out")
        }, TIME_OUT.toLong())
    }

    /**
     * Back simply finishes; when the timeout calls it, the call closes the same way.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun showLoading() {
        CameraDialogUtil.getInstance().showLoadingDialog(this, "", true)
    }

    override fun hideLoading() {
        CameraDialogUtil.getInstance().hideLoadingDialog()
    }

    override fun finishActivity() {
        this.finish()
        overridePendingTransition(
            com.calverex.smart.base.R.anim.layout_enter,
            com.calverex.smart.base.R.anim.layout_exit
        )
    }

    override fun getPageName(): String {
        return "DoorBellCallingActivity"
    }

    /**
     * A null bean or name sets an empty title rather than keeping an old one.
     */
    override fun onGetDeviceBean(deviceBean: DeviceBean?) {
        tvDoorbellTitle?.setText(deviceBean?.name)
    }

    /**
     * Loads a remote snapshot that may be encrypted, turned to match the device's flip setting,
     * and updates the loader from the image callbacks.
     */
    override fun loadPicture(url: String?, sid: String?) {
        val encryptImageViewLoadListener: BaseControllerListener<ImageInfo?> =
            object : BaseControllerListener<ImageInfo?>() {
                override fun onFinalImageSet(
                    id: String,
                    imageInfo: ImageInfo?,
                    animatable: Animatable?
                ) {
                    L.i(TAG, "onFinalImageSet image received")
                    // A final callback with no image info leaves the loader in its current state.
                    if (imageInfo == null) {
                        return
                    }
                    sdvLoading?.setState(4)
                }

                override fun onIntermediateImageSet(
                    id: String,
                    imageInfo: ImageInfo?
                ) {
                    L.i(TAG, "Intermediate image received")
                }

                override fun onFailure(
                    id: String,
                    throwable: Throwable
                ) {
                    L.i(TAG, "onFailure image received:" + throwable.message)
                    sdvLoading?.let {
                        it.setErrorMsg(it.resources.getString(R.string.ipc_doorbell_pic_load_fail_txt))
                        it.setState(2)
                    }
                }
            }
        // A null sid becomes empty, and an empty sid loads the URL with a null key; any other sid
        // is passed as its UTF-8 bytes.
        val imgSid = sid ?: ""
        url?.let {
            val type = FlipUtils.getDeviceFlipType(mDevId)
            var rotate = 0
            // ROTATE90/180/270 give 90, 180 or 270 degrees; any other flip mode leaves the image
            // at 0.
            when (type) {
                CameraFlipMode.ROTATE90 -> rotate = 90
                CameraFlipMode.ROTATE180 -> rotate = 180
                CameraFlipMode.ROTATE270 -> rotate = 270
                else -> {}
            }
            // The listener is set before setImageURI so that callbacks from this load reach it.
            sdvBellPic?.setEncryptImageViewLoadListener(encryptImageViewLoadListener)
            if (TextUtils.isEmpty(imgSid)) {
                sdvBellPic?.setImageURI(url, null, rotate)
            } else {
                sdvBellPic?.setImageURI(url, imgSid.toByteArray(Charsets.UTF_8), rotate)
            }
        }
    }

    /**
     * Loads a local file through a plain Fresco controller, with no key and no rotation, sharing
     * the loader state changes of the remote path.
     */
    override fun loadPicture(uriLocal: Uri?) {
        val controllerListener: BaseControllerListener<ImageInfo?> =
            object : BaseControllerListener<ImageInfo?>() {
                override fun onFinalImageSet(
                    id: String,
                    imageInfo: ImageInfo?,
                    animatable: Animatable?
                ) {
                    L.d(TAG, "onFinalImageSet image received")
                    if (imageInfo == null) {
                        return
                    }
                    sdvLoading?.setState(4)
                }

                override fun onIntermediateImageSet(
                    id: String,
                    imageInfo: ImageInfo?
                ) {
                    L.d(TAG, "Intermediate image received")
                }

                override fun onFailure(
                    id: String,
                    throwable: Throwable
                ) {
                    L.d(TAG, "onFailure image received:" + throwable.message)
                    sdvLoading?.let {
                        it.setErrorMsg(it.resources.getString(R.string.ipc_doorbell_pic_load_fail_txt))
                        it.setState(2)
                    }
                }
            }
        val controller = Fresco.newDraweeControllerBuilder()
            .setControllerListener(
                controllerListener as ControllerListener<ImageInfo?>
            )
            .setUri(uriLocal)
            .build()
        sdvBellPic?.setController(controller)
    }

    /**
     * Stops ringing in both the service and the handler, and takes the handler out of the
     * foreground, before the presenter connects the call.
     */
    private fun answer() {
        L.i(TAG, "answer")
        val doorbell: DoorBellCallService? = DoorBellCallService.getSharedInstance()
        doorbell?.stopRinging()
        val doorBellCallHandler: DoorBellCallHandler? = DoorBellCallHandler.getSharedInstance()
        doorBellCallHandler?.stopForeground(true)
        doorBellCallHandler?.stopRinging()
        mPresenter?.answer()
    }

    /**
     * Same silencing steps as answer, then the presenter declines the call.
     */
    fun refuse() {
        val doorbell: DoorBellCallService? = DoorBellCallService.getSharedInstance()
        doorbell?.stopRinging()
        val doorBellCallHandler: DoorBellCallHandler? = DoorBellCallHandler.getSharedInstance()
        doorBellCallHandler?.stopForeground(true)
        doorBellCallHandler?.stopRinging()
        mPresenter?.refuse()
    }

    /**
     * The first call stops the ringtone and cancels pending handler work, including the timeout;
     * any later call only tears down the presenter.
     */
    private fun destroyCall() {
        if (isDestroyedCall) {
            mPresenter?.onDestroy()
        } else {
            L.i(TAG, "destroyCall  stopMedia")
            MediaUtils.stopMedia(this)
            isInitMedia = false
            mHandler.removeCallbacksAndMessages(null)
        }
        isDestroyedCall = true
    }

    /**
     * With the flag false, the first destroyCall stops media and the second reaches the presenter
     * teardown; with the flag already true from onPause, both calls reach the presenter branch.
     */
    override fun onDestroy() {
        super.onDestroy()
        L.i(TAG, "onDestroy")
        if (!isDestroyedCall) {
            destroyCall()
        }
        destroyCall()
        // Posted after the handler was last cleared, so it still runs two seconds later and stops
        // the ringtone once more.
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                L.i("DoorBellCallingATY", "onDestroy  delay 2 second stopMedia")
                MediaUtils.stopMedia(this@DoorBellCallingActivity)
            }
        }, 2000)
    }

    private fun showPermissionDialog() {
        // The guide appears only while the preference is false; confirm, cancel or dismiss all set
        // it true, so it is shown at most once.
        if (!SharedPreferencesUtil.get("spu_doorbell_permission_guide")) {
            CameraDialogUtil.getInstance().getConfirmAndCancelDialog(
                this,
                getString(R.string.ipc_doorbell_permission_tip),
                getString(R.string.ipc_doorbell_permission_content),
                getString(R.string.ipc_doorbell_permission_set),
                getString(R.string.ipc_doorbell_permission_ignore),
                true,
                false
            ) { builder, which ->
                when (which) {
                    DialogBuilder.CLICK.TYPE_CONFIRM -> {
                        // Opens this app's system details page, where the user can grant the
                        // permissions the doorbell needs.
                        val intent = Intent()
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                        intent.setData(Uri.parse("package:" + this@DoorBellCallingActivity.packageName))
                        this@DoorBellCallingActivity.startActivity(intent)
                        SharedPreferencesUtil.set("spu_doorbell_permission_guide", true)
                    }

                    DialogBuilder.CLICK.TYPE_CANCEL, DialogBuilder.CLICK.TYPE_DISMISS -> SharedPreferencesUtil.set(
                        "spu_doorbell_permission_guide", true
                    )

                    else -> {}
                }
                true
            }.show()
        }
    }

    companion object {
        const val DOORBELL_WAKEUP: String = "doorbell_wakeup"

        /**
         * Extra key for the device id read in setContentViewBefore; a missing value closes the
         * screen.
         */
        const val INTENT_DEV_ID: String = "devId"

        const val INTENT_CONTENT: String = "content"

        const val INTENT_TITLE: String = "title"

        private const val TAG = "DoorBellCallingATY"

        /**
         * Milliseconds before an unanswered call screen closes itself, i.e. 30 seconds.
         */
        private const val TIME_OUT = 30000
    }
}
