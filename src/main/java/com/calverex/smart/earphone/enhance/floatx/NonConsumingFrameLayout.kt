/*
 * Frame layout that hands every touch event reaching its own onTouchEvent to an optional listener
 * and then returns false, so the event stays unconsumed and goes back to the parent.
 */
package com.calverex.smart.earphone.enhance.floatx

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 不消耗触摸事件的布局，可以监听触摸事件
 */
class NonConsumingFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 触摸接收监听器
     */
    private var touchReceivedListener: OnTouchReceivedListener? = null

    /**
     * 触摸事件回调
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 通知监听器有触摸事件
        touchReceivedListener?.onTouchEventReceived(event)
        
        // 返回false，这样事件就不会被此视图消费
        return false
    }
    
    /**
     * 设置触摸接收监听器
     * @param listener 监听器
     */
    fun setOnTouchReceivedListener(listener: OnTouchReceivedListener?) {
        // Passing null removes the listener. Since false is returned even for ACTION_DOWN, Android
        // sends no later events of that gesture to this view.
        this.touchReceivedListener = listener
    }
    
    /**
     * 触摸接收监听器接口
     */
    interface OnTouchReceivedListener {
        /**
         * 当接收到触摸事件时调用
         * @param event 触摸事件
         */
        fun onTouchEventReceived(event: MotionEvent)
    }
}
