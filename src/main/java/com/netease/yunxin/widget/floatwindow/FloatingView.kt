/*
 * Renders the in-call floating window as a rounded card with two modes: an audio mode showing the
 * phone-icon group, and a video mode showing either an NERtc video texture or an avatar.
 * transToAudioUI and transToVideoUI switch the mode. In video mode, updateTargetUserInfo binds a
 * local or remote video canvas and then posts avatar and visibility updates onto the UI thread.
 * Touches are converted into drag callbacks whose coordinates are the stored window origin plus
 * the finger's offset from the down point. The owner therefore has to keep that origin current
 * through updateInitialPosition.
 */
package com.netease.yunxin.widget.floatwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.NERtc
import com.netease.lava.nertc.sdk.video.NERtcTextureView
import com.netease.yunxin.widget.floatwindow.utils.DisplayUtils
import com.netease.yunxin.widget.floatwindow.utils.FWLog
import java.net.URL
import kotlin.math.abs

/**
 * 悬浮窗视图
 */
@SuppressLint("ViewConstructor")
class FloatingView(context: Context, private val cornerRadius: Float = 0f) : FrameLayout(context) {

    private val logTag = "FloatingView"

    // UI组件
    private lateinit var cardView: CardView
    /**
     * updateLocalUserInfo and updateRemoteUserInfo both attach their canvas to this one texture
     * view.
     */
    private lateinit var videoViewSmall: NERtcTextureView
    private lateinit var ivAvatar: ImageView
    private lateinit var videoBg: View
    /**
     * The visibility of this group also acts as the mode flag: updateVideoState and
     * postCountDownTxt treat VISIBLE as audio mode.
     */
    private lateinit var floatAudioGroup: Group
    private lateinit var ivPhoneIcon: ImageView
    private lateinit var audioBg: View
    private lateinit var tvAudioTip: TextView

    // 拖动相关
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Stays false until the finger moves more than 10 px from the down point. On ACTION_UP it
     * decides between ending a drag and performing a click.
     */
    private var isDragging = false

    // 悬浮窗位置
    private var initialX = 0
    /**
     * The window position at drag start, set only through updateInitialPosition. Touch handling
     * reads it but never changes it.
     */
    private var initialY = 0

    // 触摸初始位置
    private var initialTouchX = 0f
    /**
     * The down point in raw screen coordinates. Every move is measured from here rather than from
     * the previous event, so int truncation does not pile up across events.
     */
    private var initialTouchY = 0f

    // 拖动监听器
    private var onDragListener: OnDragListener? = null

    /**
     * Positions passed to these callbacks are absolute window coordinates (origin plus offset),
     * not deltas. The view never moves itself.
     */
    interface OnDragListener {
        fun onDragStart(x: Int, y: Int)
        fun onDragging(x: Int, y: Int)
        fun onDragEnd(x: Int, y: Int): Boolean
    }

    /**
     * A failed inflate is logged and rethrown, so construction aborts instead of leaving the
     * lateinit views unassigned.
     */
    init {
        FWLog.i(logTag, "FloatingView created")
        try {
            // 初始化UI
            FWLog.i(logTag, "Inflating layout")
            // With attachToRoot set to true, the layout becomes a child of this FrameLayout and
            // the call returns this view, so the lookups below search the inflated tree.
            val view = LayoutInflater.from(context).inflate(R.layout.view_floating_window, this, true)
            FWLog.i(logTag, "Layout inflated successfully")

            // 初始化UI引用
            cardView = view.findViewById(R.id.cardView)
            videoViewSmall = view.findViewById(R.id.videoViewSmall)
            // Aspect-fill crops the frame to cover the small view instead of letterboxing it.
            videoViewSmall.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_FILL)
            ivAvatar = view.findViewById(R.id.ivAvatar)
            videoBg = view.findViewById(R.id.videoBg)
            floatAudioGroup = view.findViewById(R.id.floatAudioGroup)
            ivPhoneIcon = view.findViewById(R.id.ivPhoneIcon)
            audioBg = view.findViewById(R.id.audioBg)
            tvAudioTip = view.findViewById(R.id.tvAudioTip)

            // 设置圆角，未设置时使用默认值
            setCardViewCornerRadius()
            // 添加阴影效果
            cardView.setClipToPadding(false)
            cardView.setClipChildren(false)
            val elevation = DisplayUtils.dp2px(context, 4f)
            cardView.cardElevation = elevation

            FWLog.i(logTag, "All views initialized")
        } catch (e: Exception) {
            FWLog.e(logTag, "Failed to inflate layout: ${e.message}")
            e.printStackTrace()
            throw e
        }

        // 初始化根视图
        minimumWidth = DisplayUtils.dp2px(60f).toInt()
        // Together with the width above, this gives a 60dp floor on both sides. It uses the
        // context-free dp2px overload.
        minimumHeight = DisplayUtils.dp2px(60f).toInt()
        visibility = VISIBLE
        FWLog.i(
            logTag,
            "FloatingView init: visibility=$visibility, minimumWidth=$minimumWidth, minimumHeight=$minimumHeight"
        )
    }

    /**
     * 设置CardView圆角
     * 优先使用构造时传入的圆角，如果未设置则使用默认值
     */
    private fun setCardViewCornerRadius() {
        // Any cornerRadius of zero or below, including the default 0f, falls back to 8. For
        // example, 0f gives 8f and 12f stays 12f. Errors are only logged, so construction
        // continues with the card's own radius.
        try {
            // 优先使用传入的圆角
            val radius = if (cornerRadius > 0f) {
                cornerRadius
            } else {
                // 未设置时使用默认值8
                8f
            }
            cardView.radius = radius
            FWLog.i(logTag, "setCardViewCornerRadius: radius=${radius}px (from config: ${cornerRadius}px)")
        } catch (e: Exception) {
            FWLog.e(logTag, "setCardViewCornerRadius error: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Only forces the root visible; the current audio or video child state is left as it is.
     */
    fun toInit() {
        FWLog.i(logTag, "toInit")
        visibility = VISIBLE
        FWLog.i(logTag, "toInit: view visibility=$visibility, width=$width, height=$height")
    }

    /**
     * The config is only logged. The countdown tip is set to GONE here, so text written by
     * postCountDownTxt stays hidden until something else shows it. Failures are rethrown to the
     * caller.
     */
    fun transToAudioUI(config: NEFloatWindowConfig) {
        try {
            FWLog.i(logTag, "transToAudioUI config: $config")

            // 隐藏视频相关UI
            videoViewSmall.visibility = GONE
            ivAvatar.visibility = GONE
            videoBg.visibility = GONE

            // 显示音频相关UI，并设置状态
            floatAudioGroup.visibility = VISIBLE
            ivPhoneIcon.visibility = VISIBLE
            audioBg.visibility = VISIBLE
            tvAudioTip.visibility = GONE

            // 确保根视图可见
            visibility = VISIBLE

            FWLog.i(
                logTag,
                "transToAudioUI: floatAudioGroup visibility=${floatAudioGroup.visibility}, " +
                        "ivPhoneIcon visibility=${ivPhoneIcon.visibility}, " +
                        "audioBg visibility=${audioBg.visibility}, " +
                        "tvAudioTip visibility=${tvAudioTip.visibility}, " +
                        "root visibility=$visibility"
            )
        } catch (e: Exception) {
            FWLog.e(logTag, "transToAudioUI error: ${e.message}")
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Shows all video children first. updateTargetUserInfo then binds a canvas and posts
     * updateUserInfo, where updateVideoState narrows the display to either the video or the
     * avatar.
     */
    fun transToVideoUI(config: NEFloatWindowConfig) {
        try {
            FWLog.i(logTag, "transToVideoUI config: $config")

            // 隐藏音频UI
            floatAudioGroup.visibility = GONE

            // 显示视频相关UI
            videoBg.visibility = VISIBLE
            ivAvatar.visibility = VISIBLE
            videoViewSmall.visibility = VISIBLE

            // 确保根视图可见
            visibility = VISIBLE

            FWLog.i(
                logTag,
                "transToVideoUI: videoBg visibility=${videoBg.visibility}, " +
                        "ivAvatar visibility=${ivAvatar.visibility}, " +
                        "videoViewSmall visibility=${videoViewSmall.visibility}, " +
                        "root visibility=$visibility"
            )

            // 选中即将渲染的用户
            updateTargetUserInfo(config.localUser, config.remoteUser)
        } catch (e: Exception) {
            FWLog.e(logTag, "transToVideoUI error: ${e.message}")
            e.printStackTrace()
            throw e
        }
    }

    fun toDestroy(isFinished: Boolean) {
        FWLog.i(logTag, "toDestroy: isFinished=$isFinished")
    }

    fun updateRemoteUserInfo(userInfo: NEUserInfo) {
        FWLog.i(logTag, "updateRemoteUserInfo: userInfo=$userInfo")
        // Only videoState 1 binds the canvas. Any other value keeps whatever binding the view
        // already had and only refreshes the avatar and visibility.
        if (userInfo.videoState == 1) {
            // The remote canvas is keyed by the user's uid. The local one below takes no uid.
            NERtc.getInstance().setupRemoteVideoCanvas(videoViewSmall, userInfo.uid)
        }
        updateUserInfo(userInfo)
    }

    fun updateLocalUserInfo(userInfo: NEUserInfo) {
        FWLog.i(logTag, "updateLocalUserInfo: userInfo=$userInfo")
        if (userInfo.videoState == 1) {
            NERtc.getInstance().setupLocalVideoCanvas(videoViewSmall)
        }
        updateUserInfo(userInfo)
    }

    /**
     * The user is picked by FloatWindowUserSelector. The branch tests remoteUser rather than which
     * user was picked, so whenever remoteUser is non-null the picked user goes through the remote
     * path with its uid. A null pick does nothing.
     */
    fun updateTargetUserInfo(localUser: NEUserInfo?, remoteUser: NEUserInfo?) {
        val targetUser = FloatWindowUserSelector.selectTargetUser(localUser, remoteUser)
        FWLog.i(logTag, "updateTargetUserInfo: targetUser=$targetUser, remoteUser=$remoteUser")
        targetUser?.let {
            if (remoteUser != null) {
                updateRemoteUserInfo(it)
            } else {
                updateLocalUserInfo(it)
            }
        }
    }

    fun updateUserInfo(userInfo: NEUserInfo) {
        FWLog.i(logTag, "updateUserInfo: userInfo=$userInfo")
        FWLog.i(
            logTag,
            "updateUserInfos: userInfo=uid=${userInfo.uid}, accountId=${userInfo.accountId}, " +
                    "nick=${userInfo.nick}, audioState=${userInfo.audioState}, " +
                    "videoState=${userInfo.videoState}"
        )

        // 使用post确保UI操作在主线程执行
        post {
            // These four steps run in this order on the view's UI thread, after updateUserInfo has
            // already returned.
            updateAvatar(userInfo)
            updateNick(userInfo.nick)
            updateAudioState(userInfo.audioState)
            updateVideoState(userInfo.videoState)
        }
    }

    /**
     * An empty avatar shows the default drawable at once. A non-empty one starts a background
     * download and keeps the current image until the download posts a bitmap. An exception thrown
     * here falls back to the default drawable.
     */
    private fun updateAvatar(userInfo: NEUserInfo) {
        FWLog.i(logTag, "updateAvatar: avatar=${userInfo.avatar}, accountId=${userInfo.accountId}, nick=${userInfo.nick}")
        try {
            // 优先使用avatar（URL），否则显示默认头像
            if (userInfo.avatar.isNotEmpty()) {
                // 如果是URL，直接加载
                loadAvatarByUrl(userInfo.avatar)
            } else {
                // 显示默认头像
                showDefaultAvatar()
            }
        } catch (e: Exception) {
            FWLog.e(logTag, "updateAvatar error: ${e.message}")
            e.printStackTrace()
            showDefaultAvatar()
        }
    }

    /**
     * 通过URL加载头像
     */
    private fun loadAvatarByUrl(avatarUrl: String) {
        FWLog.i(logTag, "loadAvatarByUrl: url=$avatarUrl")
        // Each call starts its own thread so the network read stays off the UI thread. Connect and
        // read are each limited to 5000 ms.
        Thread {
            try {
                val url = URL(avatarUrl)
                val connection = url.openConnection()
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                val inputStream = connection.getInputStream()
                val bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream.close()

                // The ImageView is updated from the UI thread via post, since the decode happened
                // on the worker thread.
                post {
                    ivAvatar.setImageBitmap(bitmap)
                    FWLog.i(logTag, "loadAvatarByUrl: image loaded successfully")
                }
            } catch (e: Exception) {
                FWLog.e(logTag, "loadAvatarByUrl error: ${e.message}, fallback to accountId")
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * 显示文字头像（使用首字）
     */
    private fun showTextAvatar(displayText: String) {
        // Uses the uppercased first character, for example "alice" gives "A", and "?" for empty
        // text. If the ImageView has no size yet, it retries once after a post and then falls back
        // to a 42×42 px bitmap.
        try {
            val firstChar = if (displayText.isNotEmpty()) {
                displayText[0].toString().uppercase()
            } else {
                "?"
            }

            // 使用view尺寸或默认尺寸
            if (ivAvatar.width > 0 && ivAvatar.height > 0) {
                drawTextAvatar(firstChar)
            } else {
                // 如果view还没有尺寸，延迟执行
                post {
                    // Checks the size again after layout has had a chance to run. If it is still
                    // zero, the fixed size is used, because createBitmap throws on a zero
                    // dimension.
                    if (ivAvatar.width > 0 && ivAvatar.height > 0) {
                        drawTextAvatar(firstChar)
                    } else {
                        // 使用默认尺寸
                        drawTextAvatar(firstChar, 42, 42)
                    }
                }
            }
        } catch (e: Exception) {
            FWLog.e(logTag, "showTextAvatar error: ${e.message}")
            e.printStackTrace()
            showDefaultAvatar()
        }
    }

    /**
     * 绘制文字头像
     */
    private fun drawTextAvatar(text: String, width: Int = ivAvatar.width, height: Int = ivAvatar.height) {
        try {
            // The default width and height are read from ivAvatar when the call is made. Any
            // failure, such as a zero size, falls back to the default drawable.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // 绘制圆形背景
            val paint = Paint().apply {
                color = Color.parseColor("#1BBF52") // 使用默认背景色
                isAntiAlias = true
            }
            val centerX = width / 2f
            val centerY = height / 2f
            // The radius is half the shorter side. For 42×42 this gives a center of (21, 21), a
            // radius of 21, a text size of 16.8 and the baseline at 21 + 5.6 = 26.6.
            val radius = width.coerceAtMost(height) / 2f
            canvas.drawCircle(centerX, centerY, radius, paint)

            // 绘制文字
            val textPaint = Paint().apply {
                color = Color.WHITE
                isAntiAlias = true
                textAlign = Paint.Align.CENTER
                textSize = width.coerceAtMost(height) * 0.4f
                typeface = Typeface.DEFAULT_BOLD
            }
            // drawText places y at the baseline, so shifting it down by a third of the text size
            // roughly centers the glyph in the circle.
            val textY = centerY + (textPaint.textSize / 3)
            canvas.drawText(text, centerX, textY, textPaint)

            ivAvatar.setImageBitmap(bitmap)
            FWLog.i(logTag, "drawTextAvatar: showing text avatar with char=$text")
        } catch (e: Exception) {
            FWLog.e(logTag, "drawTextAvatar error: ${e.message}")
            e.printStackTrace()
            showDefaultAvatar()
        }
    }

    /**
     * 显示默认头像（资源图片，作为最后的后备方案）
     */
    private fun showDefaultAvatar() {
        try {
            // The last fallback. If this also fails, the error is only logged and nothing else is
            // tried.
            ivAvatar.setImageResource(R.drawable.t_avchat_avatar_default)
            FWLog.i(logTag, "showDefaultAvatar: cleared avatar")
        } catch (e: Exception) {
            FWLog.e(logTag, "showDefaultAvatar error: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun updateNick(nick: String) {
        FWLog.i(logTag, "updateNick: $nick")
        if (nick.isNotEmpty()) {
            // 如果有文字提示，可以更新
        }
    }

    private fun updateAudioState(audioState: Int) {
        FWLog.i(logTag, "updateAudioState: $audioState")
        if (audioState == 0) {
            // 静音时可以显示静音图标
            FWLog.i(logTag, "updateAudioState: audio is muted")
        } else {
            FWLog.i(logTag, "updateAudioState: audio is enabled")
        }
    }

    /**
     * Does nothing in audio mode. A videoState of 0 shows the avatar; any other value, such as 1
     * or 2, shows the video. The background stays visible in both cases.
     */
    private fun updateVideoState(videoState: Int) {
        try {
            FWLog.i(logTag, "updateVideoState: $videoState")

            // 如果当前是音频模式，不要更新视频相关的UI
            if (floatAudioGroup.visibility == VISIBLE) {
                FWLog.i(logTag, "updateVideoState: current mode is audio, skip video state update")
                return
            }

            if (videoState == 0) {
                // 视频关闭时显示头像
                videoViewSmall.visibility = GONE
                ivAvatar.visibility = VISIBLE
                videoBg.visibility = VISIBLE
                FWLog.i(logTag, "updateVideoState: video is muted, showing avatar")
            } else {
                // 视频开启时显示视频画面
                videoViewSmall.visibility = VISIBLE
                ivAvatar.visibility = GONE
                videoBg.visibility = VISIBLE
                FWLog.i(logTag, "updateVideoState: video is enabled, showing video view")
            }
        } catch (e: Exception) {
            FWLog.e(logTag, "updateVideoState error: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Posted to the UI thread. The text is written only in audio mode, otherwise it is dropped.
     */
    private fun postCountDownTxt(countDown: String) {
        post {
            try {
                if (floatAudioGroup.visibility == VISIBLE) {
                    tvAudioTip.text = countDown
                }
            } catch (e: Exception) {
                FWLog.e(logTag, "postCountDownTxt error: ${e.message}")
                e.printStackTrace()
            }
        }
    }

    /**
     * 设置拖动监听器
     */
    fun setOnDragListener(listener: OnDragListener) {
        // Only one listener is kept; each call replaces the previous one.
        this.onDragListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true claims the gesture, so the following MOVE and UP events reach this
            // view. Blocking parent interception keeps a scrolling parent from taking the gesture
            // mid-drag.
            MotionEvent.ACTION_DOWN -> {
                // 记录初始触摸位置（屏幕坐标）
                lastX = event.rawX
                lastY = event.rawY
                initialTouchX = event.rawX
                initialTouchY = event.rawY
                // Reset for each gesture, so a new touch starts as a possible click.
                isDragging = false

                // 拦截父视图的触摸事件
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - initialTouchX
                val dy = event.rawY - initialTouchY

                // The 10 px threshold is checked against the down point, so dragging starts once
                // the total movement exceeds 10 px on either axis.
                if (!isDragging && (abs(dx) > 10f || abs(dy) > 10f)) {
                    isDragging = true
                    // Receives the stored origin, that is, where the window was when the drag
                    // began, not the finger position.
                    onDragListener?.onDragStart(initialX, initialY)
                    FWLog.i(logTag, "onTouchEvent: drag started")
                }

                if (isDragging) {
                    // 计算移动距离 - 使用独立的变量，避免累积误差
                    val moveX = event.rawX - initialTouchX
                    val moveY = event.rawY - initialTouchY

                    // 计算新的位置
                    val newX = initialX + moveX.toInt()
                    // Example: initialX is 100, the down rawX is 500 and the move rawX is 530.7.
                    // Then moveX is 30.7, toInt gives 30, and newX is 130. Truncation is toward
                    // zero, so a negative offset of -30.7 gives -30.
                    val newY = initialY + moveY.toInt()

                    // 通知拖动监听器更新位置
                    onDragListener?.onDragging(newX, newY)
                }

                // 更新最后的触摸位置
                lastX = event.rawX
                lastY = event.rawY
                return true
            }

            // CANCEL is handled like UP: past the threshold it reports a drag end, below it it
            // performs a click.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 允许父视图重新处理事件
                parent?.requestDisallowInterceptTouchEvent(false)

                if (isDragging) {
                    // 拖动结束，计算最终位置 - 使用独立的变量，避免累积误差
                    val moveX = event.rawX - initialTouchX
                    val moveY = event.rawY - initialTouchY
                    val finalX = initialX + moveX.toInt()
                    val finalY = initialY + moveY.toInt()

                    // 通知拖动监听器，并获取是否需要贴边
                    val shouldSnap = onDragListener?.onDragEnd(finalX, finalY) ?: false
                    // onDragEnd's result is only logged. With no listener it is false.
                    FWLog.i(logTag, "onTouchEvent: drag ended, finalX=$finalX, finalY=$finalY, shouldSnap=$shouldSnap")
                } else {
                    // 点击事件
                    FWLog.i(logTag, "onTouchEvent: click event")
                    // Runs any OnClickListener and sends the accessibility click event, since this
                    // view consumed the touch itself.
                    performClick()
                }
                // Cleared so the next gesture starts as a possible click.
                isDragging = false
                return true
            }
        }
        // Other actions, such as a second pointer going down, fall through to FrameLayout's
        // default handling.
        return super.onTouchEvent(event)
    }

    /**
     * Always true, so every gesture that begins over a child is redirected to this view's
     * onTouchEvent and the children never receive touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 拦截所有触摸事件，确保FloatingView能够捕获
        return true
    }

    /**
     * 更新初始位置
     *
     * @param x 新的窗口 X 坐标
     * @param y 新的窗口 Y 坐标
     */
    fun updateInitialPosition(x: Int, y: Int) {
        // Drag positions are computed as these values plus the finger offset, so the owner should
        // call this with the window's resting position, for example after applying a drag end.
        // Otherwise the next drag starts from a stale origin.
        this.initialX = x
        this.initialY = y
        FWLog.i(logTag, "updateInitialPosition: x=$x, y=$y")
    }
}
