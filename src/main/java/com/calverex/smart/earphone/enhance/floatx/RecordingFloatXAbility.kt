/*
 * Shows a floating recording indicator over the app that switches between a small badge and a
 * large panel with elapsed time and a pause/resume button. View work is posted to a main-thread
 * Handler, and the FloatingX control keyed by TAG is installed on the first show and then looked
 * up again through controlOrNull. Clicking the small float expands it. In large mode, a
 * full-screen overlay on the bound activity collapses the float on any touch, and clicking the
 * float opens the note detail screen. While recording, a self-rescheduling runnable refreshes the
 * time every second, and RecordObserver supplies both the recording state and whether the float
 * may be shown at all.
 */
package com.calverex.smart.earphone.enhance.floatx

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.airbnb.lottie.LottieAnimationView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.dp
import com.calverex.smart.earphone.enhance.R
import com.calverex.smart.earphone.enhance.api.enums.RecordBusinessType
import com.calverex.smart.earphone.enhance.api.listener.IRecordingFloatXAbility
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.earphone.enhance.receiver.NotificationDataReceiverActivity
import com.calverex.smart.earphone.enhance.utils.formatRecordTimeStr
import com.calverex.smart.floatx.FloatingX
import com.calverex.smart.floatx.assist.FxGravity
import com.calverex.smart.floatx.assist.FxScopeType
import com.calverex.smart.floatx.assist.helper.FxAppHelper
import com.calverex.smart.floatx.view.FxViewHolder
import com.calverex.smart.sdk.api.IResultCallback

class RecordingFloatXAbility : IRecordingFloatXAbility {

    // 当前是否为大悬浮窗模式
    private var isLargeMode = false
    /**
     * Set only while large mode is shown. ensureRemoveNonConsumingLayout detaches and clears it
     * before each mode change, so at most one overlay is attached.
     */
    private var nonConsumingFrameLayout: NonConsumingFrameLayout? = null
    /**
     * Lazy, so the observer, which receives this instance, is created on first use.
     */
    private val recordObserver by lazy { RecordObserver(this) }

    // 注册录音状态的监听者
    override fun registerObserver() {
        recordObserver.register()
    }

    // 操作录音悬浮窗
    override fun operateRecordingFloat(isVisible: Boolean, callBack: IResultCallback?) {
        // Success is reported before the show-state check, so the callback fires whether or not
        // anything is shown or hidden afterwards.
        callBack?.onSuccess()
        // When the observer is not in show state, both show and hide requests stop here.
        if (!recordObserver.inShowState()) {
            return
        }
        if (isVisible) {
            handle.post {
                // Installed once per TAG: app-wide scope, right-or-bottom gravity, edge adsorption
                // and an offset of -10dp by -60dp.
                if (!FloatingX.isInstalled(TAG)) {
                    FloatingX.install(
                        FxAppHelper.builder()
                            .setContext(MicroContext.getApplication())
                            .setScopeType(FxScopeType.APP)
                            .setGravity(FxGravity.RIGHT_OR_BOTTOM)
                            .setEnableEdgeAdsorption(true)
                            .setOffsetXY(-10.dp.toFloat(), -60.dp.toFloat())
                            .setTag(TAG)
                            .build()
                    )
                }
                // Only a hidden float is reset to small mode, so a float that is already showing
                // keeps its current mode. A missing control gives null here, not false, so it is
                // skipped.
                if (FloatingX.controlOrNull(TAG)?.isShow() == false) {
                    switch2Small()
                }
            }
        } else {
            hide()
        }
    }

    // 自动操作录音悬浮窗
    override fun autoOperateRecordingFloat(activity: Activity) {
        // Delegates to operateRecordingFloat, which repeats the show-state check.
        if (recordObserver.inShowState()) {
            operateRecordingFloat(true, null)
        }
    }

    private fun switch2SmallInMainThread() {
        handle.post {
            switch2Small()
        }
    }

    /**
     * Clears the overlay, swaps in the small layout and makes a click expand it. The content is
     * filled after show().
     */
    private fun switch2Small() {
        isLargeMode = false

        ensureRemoveNonConsumingLayout()

        // 切换为小悬浮窗
        FloatingX.controlOrNull(TAG)?.apply {
            updateView(R.layout.ainote_layout_recording_float)
            setClickListener {
                switch2LargeInMainThread()
            }
            show()
            updateViewContent {
                // 初始化lottieView
                initLottieView(it)
                // 更新录音状态
                updateRecordingState(it)
            }
        }
    }

    /**
     * Only the switch is posted. loop2UpdateTime runs at once on the caller's thread and queues
     * the first tick one second later, but only if recording.
     */
    private fun switch2LargeInMainThread() {
        handle.post {
            switch2Large()
        }
        loop2UpdateTime()
    }

    private fun switch2Large() {
        isLargeMode = true

        // 切换为大悬浮窗
        FloatingX.controlOrNull(TAG)?.apply {
            updateView(R.layout.ainote_layout_recording_float_large)
            setClickListener {
                turn2detail()
            }

            // Drops any earlier overlay, so expanding again does not stack layers.
            ensureRemoveNonConsumingLayout()

            // 覆盖全屏的透明层，触摸悬浮窗以外区域时收起为小悬浮窗
            runCatching {
                // Any failure while attaching the overlay is swallowed by runCatching, and the
                // float is still shown below.
                val activity = bindActivity
                val decorView = activity?.findViewById<FrameLayout>(android.R.id.content)
                if (activity != null && decorView != null) {
                    val frameLayout = NonConsumingFrameLayout(bindActivity ?: return)
                    frameLayout.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    frameLayout.setOnTouchReceivedListener(object :
                        NonConsumingFrameLayout.OnTouchReceivedListener {
                        // Any touch the overlay reports removes it and collapses the float to
                        // small mode on the main thread.
                        override fun onTouchEventReceived(event: MotionEvent) {
                            ensureRemoveNonConsumingLayout()
                            switch2SmallInMainThread()
                        }
                    })
                    nonConsumingFrameLayout = frameLayout
                    decorView.addView(frameLayout)
                }
            }

            // updateTime acts here because isLargeMode was set at the top and the float is now
            // showing.
            show()
            // 大悬浮窗需要更新时间
            updateTime()
            // 更新大悬浮窗的UI
            updateViewContent {
                // 初始化lottieView
                initLottieView(it)
                // 更新录音状态
                updateRecordingState(it)
                // 设置按钮点击事件
                it.getViewOrNull<ImageView>(R.id.ivControl)?.setOnClickListener {
                    // 切换录音的暂停状态
                    if (recordObserver.isRecording) {
                        // 当前正在录音
                        RecordExecutorManager.pause(
                            RecordExecutorManager.devId,
                            null
                        )
                    } else {
                        // 当前录音已经暂停
                        RecordExecutorManager.resume(
                            RecordExecutorManager.devId,
                            null
                        )
                        // The time loop stops itself once recording pauses, so resuming must
                        // restart it. The first tick is scheduled directly because the
                        // recording state may not be updated yet.
                        handle.removeCallbacks(updateTimeRunnable)
                        handle.postDelayed(updateTimeRunnable, 1000)
                    }
                }
            }
        }
    }

    // 跳转到笔记详情页
    private fun turn2detail() {
        // Collapses the float first, so it is back in small mode when the detail screen opens.
        switch2SmallInMainThread()

        // The bound activity starts the detail screen. If there is none, the only result is a log
        // line.
        FloatingX.controlOrNull(TAG)?.bindActivity?.apply {
            val recordId = RecordExecutorManager.recordId
            // The return exits turn2detail from inside apply, so an empty recordId does not reach
            // the null-activity log.
            if (recordId.isEmpty()) {
                L.e(TAG, "recordId is null")
                return
            }
            // 跳转到详情页
            val intent = Intent(this, NotificationDataReceiverActivity::class.java).apply {
                // The receiver activity gets a bundle under "notificationData", marked as coming
                // from a notification.
                putExtra(
                    "notificationData", bundleOf(
                        "uniqueCode" to RecordBusinessType.NOTE.uniqueCode,
                        "recordId" to recordId,
                        "businessType" to RecordBusinessType.NOTE.type,
                        "from" to "notification"
                    )
                )
            }
            startActivity(intent)
        } ?: let {
            L.e(TAG, "turn2detail but getBindActivity is null")
        }
    }

    /**
     * Each tick of updateTimeRunnable calls updateTime and then this, which gives a one-second
     * chain while recording. Once recording pauses, pending ticks are removed and the chain ends
     * until the resume button restarts it.
     */
    private fun loop2UpdateTime() {
        if (!recordObserver.isRecording) {
            // 当前录音已经暂停，移除时间更新
            handle.removeCallbacks(updateTimeRunnable)
            return
        }
        // 每秒更新一次时间
        handle.postDelayed(updateTimeRunnable, 1000)
    }

    private val updateTimeRunnable = Runnable {
        updateTime()
        loop2UpdateTime()
    }

    /**
     * Does nothing in small mode or when the control reports hidden. If the control is absent, the
     * check passes and the null-safe update below does nothing.
     */
    private fun updateTime() {
        if (!isLargeMode) {
            return
        }
        if (FloatingX.controlOrNull(TAG)?.isShow() == false) {
            return
        }
        handle.post {
            // The text update runs on the main thread, and any failure is swallowed.
            runCatching {
                FloatingX.controlOrNull(TAG)?.updateViewContent {
                    it.setText(R.id.tvTime, formatRecordTimeStr)
                }
            }
        }
    }

    /**
     * All view changes go through this main-looper handler, so calls from other threads land on
     * the main thread.
     */
    private val handle by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Pending time ticks are cancelled at once, and the overlay removal and hide run on the main
     * thread. The control stays installed, so a later show reuses it.
     */
    fun hide() {
        handle.removeCallbacks(updateTimeRunnable)
        handle.post {
            ensureRemoveNonConsumingLayout()
            FloatingX.controlOrNull(TAG)?.hide()
        }
    }

    /**
     * Same as hide, but it cancels the FloatingX control. The next show then installs it again.
     */
    fun release() {
        handle.removeCallbacks(updateTimeRunnable)
        handle.post {
            ensureRemoveNonConsumingLayout()
            FloatingX.controlOrNull(TAG)?.cancel()
        }
    }

    /**
     * Does nothing when no overlay is held, so it can be called before every mode change.
     */
    private fun ensureRemoveNonConsumingLayout() {
        nonConsumingFrameLayout?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            nonConsumingFrameLayout = null
        }
    }

    /**
     * Sets the animation to loop from the asset. Whether it plays is left to updateRecordingState.
     */
    private fun initLottieView(it: FxViewHolder) {
        it.getViewOrNull<LottieAnimationView>(R.id.lottieView)?.apply {
            this.repeatCount = ValueAnimator.INFINITE
            this.repeatMode = ValueAnimator.RESTART
            this.setAnimation("ainote/recording_anim.json")
        }
    }

    /**
     * Refreshes the animation and, in large mode, the button icon from the current recording
     * state, on the main thread.
     */
    fun notifyUpdateRecordingState() {
        handle.post {
            FloatingX.controlOrNull(TAG)?.updateViewContent {
                updateRecordingState(it)
            }
        }
    }

    /**
     * Plays the animation while recording and pauses it otherwise. Only the large layout's button
     * changes, showing the pause icon while recording and the start icon while paused.
     */
    private fun updateRecordingState(it: FxViewHolder) {
        it.getViewOrNull<LottieAnimationView>(R.id.lottieView)?.apply {
            if (recordObserver.isRecording) {
                this.playAnimation()
            } else {
                this.pauseAnimation()
            }
        }
        // 更新按钮状态
        if (isLargeMode) {
            val id = if (recordObserver.isRecording) {
                R.drawable.ainote_ic_recording_float_pause
            } else {
                R.drawable.ainote_ic_recording_float_start
            }
            it.getViewOrNull<ImageView>(R.id.ivControl)?.setImageResource(id)
        }
    }

    companion object {
        /**
         * Serves both as the FloatingX install and lookup key and as the log tag.
         */
        private const val TAG = "FloatXAbility"
    }
}
