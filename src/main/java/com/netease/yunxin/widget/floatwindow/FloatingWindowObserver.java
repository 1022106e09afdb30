package com.netease.yunxin.widget.floatwindow;

/**
 * 悬浮窗事件
 */
public interface FloatingWindowObserver {

    /**
     * 悬浮框点击
     */
    void onFloatWindowClick();
}
