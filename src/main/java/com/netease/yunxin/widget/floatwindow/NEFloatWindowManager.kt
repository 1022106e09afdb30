/*
 * Keeps at most one call overlay window on screen and holds its state in three fields: the window
 * wrapper, the config and the content view. isFloating is true exactly when the wrapper field is
 * set. showFloatWindow first releases any existing window and then checks overlay permission;
 * without permission it requests it and stops. With permission it builds the view, layout params
 * and wrapper, wires click and drag handling, and selects the audio or video UI. updateUsers
 * changes the config and view in place, while closeFloatWindow and innerRelease tear everything
 * down in a fixed order.
 */
package com.netease.yunxin.widget.floatwindow

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.netease.lava.nertc.sdk.NERtc
import com.netease.yunxin.widget.floatwindow.permission.PermissionRequester
import com.netease.yunxin.widget.floatwindow.utils.FWLog
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 浮窗管理器
 *
 * 负责浮窗的显示、隐藏、权限管理等功能
 */
object NEFloatWindowManager {
    private const val TAG = "NEFloatWindowManager"
    private const val REQUEST_CODE_OVERLAY_PERMISSION = 1001

    /**
     * Set while a window is shown. isFloating, the drag callbacks and calculateSnapPosition all
     * read it, and each of them handles the null case.
     */
    private var floatingWindowWrapper: FloatingWindowWrapper? = null
    /**
     * Assigned only after the permission check passes. isUsingLocalVideoCanvas reads it, so
     * innerRelease must capture that flag before clearing this field.
     */
    private var currentConfig: NEFloatWindowConfig? = null
    /**
     * Typed as FloatingView, not View. This is why the is-check in updateUsers always holds for a
     * non-null value.
     */
    private var floatContentView: FloatingView? = null

    // 用于通知浮窗点击事件的回调
    private val floatWindowObservers = mutableListOf<FloatingWindowObserver>()

    /**
     * 显示浮窗
     *
     * @param context 应用上下文
     * @param config 浮窗配置参数
     */
    fun showFloatWindow(context: Context, config: NEFloatWindowConfig) {
        FWLog.i(TAG, "showFloatWindow: config=$config")
        FWLog.i(TAG, "showFloatWindow: config.type=${config.type}, width=${config.width}, height=${config.height}")
        FWLog.i(TAG, "showFloatWindow: localUser=${config.localUser}, remoteUser=${config.remoteUser}")

        try {
            // 检查窗口是否已经显示，如果已显示则先关闭
            if (isFloating) {
                FWLog.i(TAG, "showFloatWindow: already floating, close first")
                innerRelease(isFinished = false)
            }

            // 1. 先检查权限，如果没有权限直接请求并返回，不执行后续逻辑
            val hasPermission = hasOverlayPermission(context)
            FWLog.i(TAG, "showFloatWindow: hasOverlayPermission=$hasPermission")
            // Returns without saving the config or building views. Nothing here retries, so the
            // caller must call showFloatWindow again once the permission is granted.
            if (!hasPermission) {
                FWLog.w(TAG, "showFloatWindow: no overlay permission, requesting...")
                PermissionRequester
                    .newInstance("PermissionOverlayWindows")
                    .request()
                return
            }

            FWLog.i(TAG, "showFloatWindow: permission check passed, proceeding to show window")

            // 2. 保存配置
            currentConfig = config

            // 3. 创建FloatingView
            try {
                FWLog.i(TAG, "showFloatWindow: creating FloatingView with cornerRadius=${config.cornerRadius}")
                // A failure here is logged and rethrown. The outer catch then logs the full stack
                // trace and rethrows it to the caller.
                floatContentView = FloatingView(context, config.cornerRadius)
                floatContentView?.visibility = View.VISIBLE
                floatContentView?.toInit()
                FWLog.i(TAG, "showFloatWindow: FloatingView created and initialized")
            } catch (e: Exception) {
                FWLog.e(TAG, "showFloatWindow: failed to create FloatingView: ${e.message}")
                e.printStackTrace()
                throw e
            }

            // The field was assigned just above, so this cast succeeds. The non-null local is what
            // the wrapper and the click registration receive.
            val floatContentViewNonNull = floatContentView as View
            
            // 3. 创建布局参数
            FWLog.i(TAG, "showFloatWindow: creating layout params")
            val layoutParams = createWindowLayoutParams(config)
            FWLog.i(TAG, "showFloatWindow: layout params created")
            
            // 4. 使用FloatingWindowWrapper显示浮窗
            FWLog.i(TAG, "showFloatWindow: creating FloatingWindowWrapper")
            // The 400 here matches params.y set by createWindowLayoutParams. Both therefore
            // describe the same starting height.
            floatingWindowWrapper = FloatingWindowWrapper.Builder()
                .windowYPos(400) // 设置初始y坐标（从顶部开始）
                .windowLayoutParams(layoutParams)
                .build(context)
            FWLog.i(TAG, "showFloatWindow: FloatingWindowWrapper built, showing view")
            floatingWindowWrapper?.showView(floatContentViewNonNull)
            FWLog.i(TAG, "showFloatWindow: view shown")

            // 5. view点击事件
            FWLog.i(TAG, "showFloatWindow: registering click event")
            registerFullScreenActionForView(context, floatContentViewNonNull)

            // 6. 设置拖动监听器
            FWLog.i(TAG, "showFloatWindow: setting drag listener")
            // While dragging, the window follows the raw coordinates. On release, the position is
            // replaced by the snapped one, which is also stored as the view's initial position so
            // the next drag starts from where the window actually sits.
            floatContentView?.setOnDragListener(object : FloatingView.OnDragListener {
                override fun onDragStart(x: Int, y: Int) {
                    FWLog.i(TAG, "onDragStart: x=$x, y=$y")
                }

                override fun onDragging(x: Int, y: Int) {
                    floatingWindowWrapper?.updatePosition(x, y)
                }

                override fun onDragEnd(x: Int, y: Int): Boolean {
                    FWLog.i(TAG, "onDragEnd: x=$x, y=$y")
                    // 计算吸附位置并更新浮窗位置
                    val (left, top) = calculateSnapPosition(context, x, y)
                    floatingWindowWrapper?.updatePosition(left, top)
                    // 更新初始位置
                    floatContentView?.updateInitialPosition(left, top)
                    return true
                }
            })

            // 初始化浮窗位置
            val initialX = layoutParams.x
            val initialY = layoutParams.y
            // Seeds the view's drag origin with the layout params position, which is (0, 400).
            // Without it, the first drag would start from a stale origin.
            floatContentView?.updateInitialPosition(initialX, initialY)

            // 7. 切换UI布局
            FWLog.i(TAG, "showFloatWindow: switching UI based on type=${config.type}")
            try {
                // Type 1 selects the audio UI and type 2 the video UI. Any other value falls back
                // to audio with a warning. Errors here are rethrown.
                when (config.type) {
                    1 -> {
                        FWLog.i(TAG, "showFloatWindow: switching to audio UI")
                        floatContentView?.transToAudioUI(config)
                    }
                    2 -> {
                        FWLog.i(TAG, "showFloatWindow: switching to video UI")
                        floatContentView?.transToVideoUI(config)
                    }
                    else -> {
                        FWLog.w(TAG, "showFloatWindow: unknown call type=${config.type}, default to audio")
                        floatContentView?.transToAudioUI(config)
                    }
                }
                FWLog.i(TAG, "showFloatWindow: UI switched successfully")
            } catch (e: Exception) {
                FWLog.e(TAG, "showFloatWindow: error switching UI: ${e.message}")
                e.printStackTrace()
                throw e
            }

            FWLog.i(TAG, "showFloatWindow: view added to window manager, view visibility=${floatContentViewNonNull.visibility}")
            
            // 8. 转换UI（传递用户信息）
            try {
                FWLog.i(TAG, "showFloatWindow: updating target user info")
                // Unlike the earlier steps, a failure here is only logged. The window stays shown
                // without user info.
                floatContentView?.updateTargetUserInfo(config.localUser, config.remoteUser)
            } catch (e: Exception) {
                FWLog.e(TAG, "showFloatWindow: error updating user info: ${e.message}")
                e.printStackTrace()
            }
            
            FWLog.i(TAG, "showFloatWindow: success, isFloating=${isFloating}")
        } catch (e: Exception) {
            FWLog.e(TAG, "showFloatWindow error: ${e.message}")
            FWLog.e(TAG, "showFloatWindow error class: ${e.javaClass.name}")
            e.printStackTrace()
            
            // 打印完整堆栈
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e.printStackTrace(pw)
            FWLog.e(TAG, "showFloatWindow error stack trace:\n$sw")
            
            throw e
        }
    }

    /**
     * 关闭浮窗
     */
    fun closeFloatWindow() {
        FWLog.i(TAG, "closeFloatWindow")
        // Passes isFinished=true, unlike the replacement path in showFloatWindow, which passes
        // false.
        innerRelease(true)
    }

    /**
     * 请求悬浮窗权限
     *
     * @param context 上下文
     */
    fun requestPermission(context: Context) {
        FWLog.i(TAG, "requestPermission")
        // Uses the same requester name as hasOverlayPermission and showFloatWindow. The request is
        // fired without waiting for its result.
        PermissionRequester
            .newInstance("PermissionOverlayWindows")
            .request()
    }

    /**
     * 更新用户信息
     *
     * @param localUser 本端用户信息
     * @param remoteUser 对端用户信息
     */
    fun updateUsers(localUser: NEUserInfo?, remoteUser: NEUserInfo?) {
        FWLog.i(TAG, "updateUsers: localUser=$localUser remoteUser=$remoteUser")

        // 更新配置
        currentConfig = currentConfig?.copy(localUser = localUser, remoteUser = remoteUser)

        // 更新UI
        floatContentView?.let { view ->
            if (view is FloatingView) {
                view.updateTargetUserInfo(localUser, remoteUser)
            }
        } ?: FWLog.w(TAG, "updateUsers: floatContentView is not FloatingView")
    }

    /**
     * 当前悬浮窗是否仍在使用 SDK 本地视频画布。
     */
    val isUsingLocalVideoCanvas: Boolean
        get() = FloatWindowUserSelector.usesLocalVideoCanvas(currentConfig)

    /**
     * 是否显示浮窗
     */
    val isFloating: Boolean
        get() = floatingWindowWrapper != null

    /**
     * 添加浮窗监听器
     *
     * @param observer 浮窗观察者
     */
    fun addFloatWindowObserver(observer: FloatingWindowObserver) {
        FWLog.i(TAG, "addFloatWindowObserver, observer: $observer")
        synchronized(floatWindowObservers) {
            // The contains check prevents the same observer from being registered twice, so it is
            // notified once per click.
            if (!floatWindowObservers.contains(observer)) {
                floatWindowObservers.add(observer)
            }
        }
    }

    /**
     * 移除浮窗监听器
     *
     * @param observer 浮窗观察者
     */
    fun removeFloatWindowObserver(observer: FloatingWindowObserver) {
        FWLog.i(TAG, "removeFloatWindowObserver, observer: $observer")
        synchronized(floatWindowObservers) {
            floatWindowObservers.remove(observer)
        }
    }

    /**
     * 通知浮窗点击事件
     */
    private fun notifyFloatWindowClick() {
        FWLog.i(TAG, "notifyFloatWindowClick: observer count=${floatWindowObservers.size}")
        synchronized(floatWindowObservers) {
            // Iterates over a snapshot. An observer that adds or removes observers during its
            // callback, on the same thread, re-enters the monitor and does not disturb this loop.
            // Each callback's exception is logged so the remaining observers still run.
            floatWindowObservers.toList().forEach { observer ->
                try {
                    observer.onFloatWindowClick()
                } catch (e: Exception) {
                    FWLog.e(TAG, "notifyFloatWindowClick error: ${e.message}")
                }
            }
        }
    }

    /**
     * 为浮窗视图注册点击事件
     */
    private fun registerFullScreenActionForView(context: Context, floatingView: View) {
        floatingView.setOnClickListener {
            FWLog.i(TAG, "floating window clicked")
            // 检查app是否在前台，如果不在则将app带到前台
            if (!isAppInForeground(context)) {
                FWLog.i(TAG, "app is not in foreground, bringing to front")
                bringAppToForeground(context)
            }
            // 通知观察者浮窗被点击
            notifyFloatWindowClick()
        }
    }

    /**
     * 检查app是否在前台
     */
    private fun isAppInForeground(context: Context): Boolean {
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val packageName = context.packageName
            
            // 使用 getRunningAppProcesses 查找本应用进程
            val appProcesses = activityManager.runningAppProcesses
            if (appProcesses != null) {
                for (appProcess in appProcesses) {
                    // Only the process named after the package is checked. Only
                    // IMPORTANCE_FOREGROUND counts, so any other importance returns false and
                    // relaunches the app.
                    if (appProcess.processName == packageName) {
                        val isForeground = appProcess.importance == 
                            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        FWLog.i(TAG, "isAppInForeground: $isForeground (using getRunningAppProcesses)")
                        return isForeground
                    }
                }
            }
            
            // 如果无法确定，假设不在前台
            FWLog.i(TAG, "isAppInForeground: cannot determine, assuming false")
            // Reached when the process list is null or has no matching entry. The click handler
            // then treats the app as backgrounded and launches it.
            return false
        } catch (e: Exception) {
            FWLog.e(TAG, "isAppInForeground error: ${e.message}")
            e.printStackTrace()
            return false
        }
    }

    /**
     * 将app带到前台
     */
    private fun bringAppToForeground(context: Context) {
        try {
            val packageName = context.packageName
            val intent = context.packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                // NEW_TASK is required because the context may not be an Activity. CLEAR_TOP
                // removes activities above an existing instance of the launch activity, and
                // SINGLE_TOP reuses that instance if it is already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                context.startActivity(intent)
                FWLog.i(TAG, "bringAppToForeground: started main activity")
            } else {
                FWLog.e(TAG, "bringAppToForeground: launch intent is null")
            }
        } catch (e: Exception) {
            FWLog.e(TAG, "bringAppToForeground error: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 创建窗口布局参数
     */
    private fun createWindowLayoutParams(config: NEFloatWindowConfig?): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        
        // 窗口类型：根据Android版本选择
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and above require TYPE_APPLICATION_OVERLAY for app overlays. Older versions
            // use TYPE_PHONE.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        
        // 窗口标志
        params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        
        // 像素格式
        params.format = PixelFormat.TRANSLUCENT
        
        // 设置宽度和高度
        params.width = config?.width?.toInt() ?: WindowManager.LayoutParams.WRAP_CONTENT
        // toInt truncates, so 180.9 becomes 180. WRAP_CONTENT applies only to a null config, and
        // showFloatWindow always passes a non-null one.
        params.height = config?.height?.toInt() ?: WindowManager.LayoutParams.WRAP_CONTENT
        
        // 对齐方式：左上角
        params.gravity = Gravity.TOP or Gravity.START
        
        // 初始位置：左上角，y=400像素
        params.x = 0
        // Together with gravity TOP|START, these coordinates are offsets from the top-left corner,
        // so the window starts 400 px from the top.
        params.y = 400

        return params
    }

    /**
     * 检查悬浮窗权限
     */
    private fun hasOverlayPermission(context: Context): Boolean {
        // Asks the requester on every call, so a permission granted or revoked in settings is
        // picked up the next time showFloatWindow runs.
        return PermissionRequester
            .newInstance("PermissionOverlayWindows")
            .has()
    }

    /**
     * 计算吸附位置，贴齐左侧或右侧屏幕边框
     * 
     * @param context 上下文
     * @param x 当前x坐标
     * @param y 当前y坐标
     * @return Pair<Int, Int> 吸附后的位置 (left, top)
     */
    internal fun calculateSnapPosition(context: Context, x: Int, y: Int): Pair<Int, Int> {
        // 获取屏幕尺寸
        val screenSize = floatingWindowWrapper?.getScreenSize()
        val screenWidth = screenSize?.x ?: context.resources.displayMetrics.widthPixels
        val screenHeight = screenSize?.y ?: context.resources.displayMetrics.heightPixels
        // Without a wrapper, both the screen size and the view size fall back: the screen to
        // display metrics and the view to 200×200.
        val viewWidth = floatingWindowWrapper?.layoutParams?.width ?: 200
        val viewHeight = floatingWindowWrapper?.layoutParams?.height ?: 200
        
        // 计算到左侧和右侧边界的距离
        val distanceToLeft = x
        val distanceToRight = screenWidth - (x + viewWidth)
        
        // 判断贴齐左侧还是右侧
        // 策略：如果浮窗更靠近左侧边界，或者距离左侧小于一定阈值（例如50px），则贴齐左侧
        // 否则贴齐右侧
        val snapToLeft = when {
            // 如果距离左侧很近（不超过50px），贴齐左侧
            distanceToLeft <= 50 -> true
            // 如果距离右侧很近（不超过50px），贴齐右侧
            distanceToRight <= 50 -> false
            // 否则，贴齐距离更近的一边
            else -> distanceToLeft < distanceToRight
        }
        
        // 计算最终的x坐标
        var snapX = if (snapToLeft) {
            0 // 贴齐左侧
        } else {
            screenWidth - viewWidth // 贴齐右侧
        }
        
        // 限制y坐标在屏幕范围内（避免超出顶部和底部）
        val minY = 0
        val maxY = screenHeight - viewHeight
        // For example, with screen height 2000 and view height 300, y=1900 is clamped to 1700.
        // coerceIn throws when maxY is negative, which happens when the view is taller than the
        // screen.
        val snapY = y.coerceIn(minY, maxY)
        
        // 确保x坐标不超出屏幕（虽然理论上不会，但保险起见）
        snapX = snapX.coerceIn(0, screenWidth - viewWidth)
        
        FWLog.i(TAG, "calculateSnapPosition: from ($x, $y) to ($snapX, $snapY), " +
                "screenSize=($screenWidth, $screenHeight), " +
                "viewSize=($viewWidth, $viewHeight), " +
                "distances: left=$distanceToLeft, right=$distanceToRight")
        
        return Pair(snapX, snapY)
    }

    /**
     * 内部释放方法
     *
     * @param isFinished 是否结束
     */
    private fun innerRelease(isFinished: Boolean) {
        FWLog.i(TAG, "innerRelease: isFinished=$isFinished")
        // Read before currentConfig is cleared below, because the getter depends on the config.
        val releaseLocalRenderer = isUsingLocalVideoCanvas

        try {
            if (releaseLocalRenderer) {
                FWLog.i(TAG, "innerRelease: clear local video canvas used by float window")
                // Detaches the local video from the canvas before the view that used it is
                // destroyed.
                NERtc.getInstance().setupLocalVideoCanvas(null)
            }

            // 先释放FloatingView
            floatContentView?.toDestroy(isFinished)
            floatContentView = null

            // 然后释放FloatingWindowWrapper
            floatingWindowWrapper?.dismissView()
            floatingWindowWrapper = null
            currentConfig = null

            FWLog.i(TAG, "innerRelease: success")
        } catch (e: Exception) {
            // Failures are logged and not rethrown. If a step throws, the fields after it are not
            // cleared.
            FWLog.e(TAG, "innerRelease error: ${e.message}")
        }
    }
}
