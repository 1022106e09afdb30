/*
 * Builds a bottom-anchored dialog around an inflated AI event layout and passes its confirm and
 * close buttons to an OnAiEventOperateListener. The constructor inflates the view and creates the
 * dialog right away, so getView can be used to find child views before show is ever called. show
 * locks the Activity's screen orientation before displaying, and the dismiss listener unlocks it,
 * so every way the dialog closes restores rotation. The context passed in must be an Activity,
 * because show and the dismiss listener both cast it.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.utils.ScreenOrientationHelper;

/**
 * Ai标签页面弹框
 */
public class AITagManager {

    /**
     * Pixel width for the dialog window; zero or negative, as the one-argument constructor's -1
     * gives, means full screen width.
     */
    private int windowWidth;
    private OnAiEventOperateListener mOnAiEventOperateListener;
    private Dialog mShowDialog = null;
    private Context context;
    private View mContentView;
    private TextView mSure;
    private ImageView ivClose;

    public AITagManager(Context context) {
        this(context, -1);
    }

    public AITagManager(Context context, int width) {
        this.context = context;
        this.windowWidth = width;
        init(context);
    }


    public View getView() {
        return mContentView;
    }

    public void setOnAiEventListener(OnAiEventOperateListener mOnAiEventOperateListener) {
        this.mOnAiEventOperateListener = mOnAiEventOperateListener;
    }

    private void init(Context context) {
        // Inflated with no parent so the dialog window can take it as its content view.
        mContentView = View.inflate(context, R.layout.camera_storage_layout_ai_event, null);
        dialogInit();
    }

    private void dialogInit() {
        // Guard keeps the listeners and the dialog from being created twice; init is private and
        // runs only from the constructor, so this body runs once per instance.
        if (mShowDialog == null) {
            ivClose = mContentView.findViewById(R.id.iv_ai_event_close);
            mSure = mContentView.findViewById(R.id.tv_ai_event_sure);

            // Confirm notifies the listener first and then dismisses; a plain dismiss does not go
            // through the OnCancelListener below, so cancel is not also reported.
            mSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnAiEventOperateListener) {
                        mOnAiEventOperateListener.sure();
                    }

                    if (mShowDialog != null) {
                        mShowDialog.dismiss();
                    }
                }
            });

            // Close reports cancel itself because dismiss alone does not fire the
            // OnCancelListener; tapping outside or pressing back goes through onCancel instead, so
            // each path reports cancel once.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnAiEventOperateListener) {
                        mOnAiEventOperateListener.cancel();
                    }

                    if (mShowDialog != null) {
                        mShowDialog.dismiss();
                    }

                }
            });

            mShowDialog = new Dialog(context, com.calverex.smart.ipc.camera.ui.R.style.calendarBottomFullDialog);
            mShowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
            mShowDialog.setCanceledOnTouchOutside(true);
            mShowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ScreenOrientationHelper.unlockScreenOrientation((Activity) context);
                }
            });
            mShowDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (null != mOnAiEventOperateListener) {
                        mOnAiEventOperateListener.cancel();
                    }
                }
            });
            Window window = mShowDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(com.calverex.smart.ipc.camera.ui.R.style.default_anim);
                window.setContentView(mContentView);
                // Example: width 720 gives a 720-pixel window, while -1 gives MATCH_PARENT; the
                // height always wraps the layout.
                window.setLayout((windowWidth <= 0) ? ViewGroup.LayoutParams.MATCH_PARENT : windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                mShowDialog.setContentView(mContentView);
            }
        }
    }

    /**
     * Sets alpha on the live window attributes and applies bottom gravity again; the dialog
     * already exists from the constructor, so the null check only matters if it were never built.
     */
    public void setOnBottom() {
        if (mShowDialog != null) {
            final Window window = mShowDialog.getWindow();
            window.getAttributes().alpha = 1.0f;
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void show() {
        // Does nothing while the Activity is finishing, and does nothing when already visible, so
        // the orientation lock is not applied again without a matching dismiss.
        if (mShowDialog != null && !((Activity) context).isFinishing()) {
            if (!mShowDialog.isShowing()) {
                ScreenOrientationHelper.lockScreenOrientation((Activity) context);
                mShowDialog.show();
            }
        }
    }

    public void dismiss() {
        if (mShowDialog != null) {
            mShowDialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (mShowDialog != null) {
            return mShowDialog.isShowing();
        }
        return false;
    }

    /**
     * Two outcomes: sure for the confirm button, cancel for the close button, an outside touch or
     * back.
     */
    public interface OnAiEventOperateListener {
        void sure();

        void cancel();
    }
}
