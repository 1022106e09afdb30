/*
 * Wraps a WindowManager so that one view at a time can be shown as an overlay window, then moved,
 * relaid or removed. A Builder sets the starting Y offset and optional layout params and binds the
 * wrapper to the application context. showView adds the view, removing any earlier one first, and
 * creates default overlay params when none were given. updatePosition and toUpdateViewContent act
 * only while a view is shown, and dismissView removes it so showView can run again. contentView
 * and layoutParams are the state these methods share.
 */
package com.netease.yunxin.widget.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 悬浮窗简单封装
 */
public class FloatingWindowWrapper {
    private static final String TAG = "FloatingWindowWrapper";

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View contentView;
    private Context context;

    // 默认的窗口Y位置
    private int windowYPos = 400;

    /**
     * Values left unset keep their defaults: a Y offset of 400 and no layout params.
     */
    public static class Builder {
        private int windowYPos = 400;
        private WindowManager.LayoutParams windowLayoutParams;
        private Object touchEventStrategy;

        public Builder windowYPos(int windowYPos) {
            this.windowYPos = windowYPos;
            return this;
        }

        public Builder windowLayoutParams(WindowManager.LayoutParams windowLayoutParams) {
            this.windowLayoutParams = windowLayoutParams;
            return this;
        }

        public Builder touchEventStrategy(Object touchEventStrategy) {
            // 仅保存，不使用
            this.touchEventStrategy = touchEventStrategy;
            return this;
        }

        /**
         * The layout params reference is stored as given, not copied, so position changes made
         * later by the wrapper show up in the caller's object. windowYPos is used only when
         * default params are built, so it has no effect once params are supplied.
         */
        public FloatingWindowWrapper build(Context context) {
            FloatingWindowWrapper wrapper = new FloatingWindowWrapper(context);
            wrapper.windowYPos = windowYPos;
            if (windowLayoutParams != null) {
                wrapper.layoutParams = windowLayoutParams;
            }
            return wrapper;
        }
    }

    private FloatingWindowWrapper(Context context) {
        // Keeps the application context rather than the caller's, so the wrapper does not keep a
        // shorter-lived context alive.
        this.context = context.getApplicationContext();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 计算视图的嵌套深度（用于调试）
     *
     * @param view 要检查的视图
     * @return 嵌套深度
     */
    private int getViewDepth(View view) {
        // Follows only the first child at each level, so it measures the leftmost chain, not the
        // deepest branch, and stops counting at 20. For example, a FrameLayout holding a
        // LinearLayout holding a TextView gives 3, and a childless ViewGroup gives 1.
        int depth = 0;
        View current = view;
        while (current != null && depth < 20) {
            depth++;
            if (current instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) current;
                if (group.getChildCount() > 0) {
                    current = group.getChildAt(0);
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        return depth;
    }

    /**
     * 显示悬浮窗
     * 核心方法：将视图添加到悬浮窗
     *
     * @param view 要显示的视图
     */
    public void showView(View view) {
        // A null view is logged and ignored, and any view already shown stays in place.
        if (view == null) {
            Log.e(TAG, "showView: view is null");
            return;
        }

        if (contentView != null) {
            Log.w(TAG, "showView: view already showing, dismiss first");
            dismissView();
        }

        contentView = view;

        try {
            // Params created here are kept in the field and reused by later shows and updates.
            if (layoutParams == null) {
                // 如果没有提供 layoutParams，使用默认值
                layoutParams = createDefaultLayoutParams();
                Log.d(TAG, "showView: created default layoutParams");
            } else {
                Log.d(TAG, "showView: using provided layoutParams, width=" + layoutParams.width + ", height=" + layoutParams.height);
            }

            // 确保 view 可见
            view.setVisibility(View.VISIBLE);

            // 如果view还没有尺寸，先强制测量和布局
            if (view.getWidth() == 0 && view.getHeight() == 0) {
                // A view that has not been laid out yet is measured with exact specs so it has a
                // size before it is added. A non-positive size in the params, such as WRAP_CONTENT
                // (-2), falls back to 200; width is then capped at 1000 and height at 2000. For
                // example, width 1200 with height WRAP_CONTENT gives a 1000 x 200 layout.
                Log.d(TAG, "showView: view has no size, forcing layout");
                // 使用 layoutParams 中指定的尺寸
                int width = layoutParams.width > 0 ? layoutParams.width : 200;
                int height = layoutParams.height > 0 ? layoutParams.height : 200;
                // 限制最大尺寸
                width = Math.min(width, 1000);
                height = Math.min(height, 2000);

                view.measure(
                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                );
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                Log.d(TAG, "showView: view measured, width=" + view.getMeasuredWidth() + ", height=" + view.getMeasuredHeight());
            }

            Log.d(TAG, "showView: about to call windowManager.addView");
            Log.d(TAG, "showView: view class=" + view.getClass().getName() + ", view hierarchy depth=" + getViewDepth(view));

            // 尝试添加到 WindowManager
            windowManager.addView(view, layoutParams);
            Log.i(TAG, "showView: success, view added to window manager. " +
                    "type=" + layoutParams.type + ", " +
                    "width=" + layoutParams.width + ", " +
                    "height=" + layoutParams.height + ", " +
                    "x=" + layoutParams.x + ", " +
                    "y=" + layoutParams.y + ", " +
                    "view visibility=" + view.getVisibility() + ", " +
                    "view width=" + view.getWidth() + ", " +
                    "view height=" + view.getHeight());
        } catch (SecurityException e) {
            // On any failure contentView is reset, so the wrapper goes back to the not-showing
            // state, and the exception is rethrown for the caller.
            Log.e(TAG, "showView: SecurityException - may need overlay permission", e);
            e.printStackTrace();
            contentView = null;
            throw e; // 重新抛出异常，让调用者知道失败了
        } catch (Exception e) {
            Log.e(TAG, "showView: failed", e);
            Log.e(TAG, "showView: exception class: " + e.getClass().getName());
            e.printStackTrace();
            contentView = null;
            throw e; // 重新抛出异常
        }
    }

    /**
     * 隐藏悬浮窗
     * 从WindowManager中移除视图
     */
    public void dismissView() {
        // Returns at once when nothing is shown. The finally block clears contentView even when
        // removeView fails, so the next showView starts fresh instead of trying to remove the same
        // view again.
        if (contentView == null || windowManager == null) {
            return;
        }

        try {
            windowManager.removeView(contentView);
            Log.d(TAG, "dismissView: success");
        } catch (Exception e) {
            Log.e(TAG, "dismissView: failed", e);
        } finally {
            contentView = null;
        }
    }

    /**
     * 更新视图内容
     * 当视图内容发生变化时调用此方法通知WindowManager更新布局
     */
    public void toUpdateViewContent() {
        // Reapplies the current params to the shown view; failures are only logged.
        if (contentView == null || layoutParams == null || windowManager == null) {
            return;
        }

        try {
            windowManager.updateViewLayout(contentView, layoutParams);
        } catch (Exception e) {
            Log.e(TAG, "toUpdateViewContent: failed", e);
        }
    }

    /**
     * 更新窗口位置
     *
     * @param x X坐标
     * @param y Y坐标
     */
    public void updatePosition(int x, int y) {
        if (contentView == null || layoutParams == null || windowManager == null) {
            return;
        }

        // The new coordinates are written into the shared params before the relayout, so they stay
        // in effect for later toUpdateViewContent calls, and they remain set even if
        // updateViewLayout throws. With the default TOP|START gravity they are offsets from the
        // top-left corner.
        try {
            layoutParams.x = x;
            layoutParams.y = y;
            windowManager.updateViewLayout(contentView, layoutParams);
            Log.d(TAG, "updatePosition: x=" + x + ", y=" + y);
        } catch (Exception e) {
            Log.e(TAG, "updatePosition: failed", e);
        }
    }

    /**
     * 获取当前布局参数
     *
     * @return 布局参数
     */
    public WindowManager.LayoutParams getLayoutParams() {
        // Returns the live object, so changes made to it take effect at the next
        // toUpdateViewContent call.
        return layoutParams;
    }

    /**
     * 获取屏幕尺寸
     *
     * @return 屏幕尺寸
     */
    public Point getScreenSize() {
        // Stays at (0, 0) when no WindowManager is available.
        Point size = new Point();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(size);
        }
        return size;
    }

    /**
     * 创建默认布局参数
     *
     * @return 默认布局参数
     */
    private WindowManager.LayoutParams createDefaultLayoutParams() {
        // The window type is chosen by API level, since TYPE_APPLICATION_OVERLAY exists only from
        // Android O on. The window never takes key focus, so key input goes to the windows behind
        // it. It sits at x 0 and windowYPos from the top-left corner.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // 窗口类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // 窗口标志：不获取焦点，布局在整个屏幕内
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // 窗口格式
        params.format = PixelFormat.TRANSLUCENT;

        // 默认大小（WRAP_CONTENT）
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 窗口位置：默认左上角
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = windowYPos;

        return params;
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public Context getContext() {
        return context;
    }
}
