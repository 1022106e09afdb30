/*
 * Shows the cloud AI event layout inside a bottom dialog and turns its confirm and close buttons
 * into sure and cancel callbacks. The layout and dialog are both created in the constructor, so
 * callers such as a tag list can look up child views through getView straight away. Opening the
 * dialog locks the Activity's orientation and any dismissal unlocks it through the dismiss
 * listener. The context must be an Activity, as show and that listener cast it.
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

public class CloudAITagManager {

    /**
     * Requested window width in pixels; values of zero or below fall back to MATCH_PARENT.
     */
    private int windowWidth;
    private OnAiEventOperateListener mOnAiEventOperateListener;
    private Dialog mShowDialog = null;
    private Context context;
    private View mContentView;
    private TextView mSure;
    private ImageView ivClose;

    public CloudAITagManager(Context context) {
        this(context, -1);
    }

    public CloudAITagManager(Context context, int width) {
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
        // Inflated once without a parent; the dialog window becomes its parent when it is set as
        // content.
        mContentView = View.inflate(context, R.layout.camera_storage_layout_cloud_ai_event, null);
        dialogInit();
    }

    private void dialogInit() {
        if (mShowDialog == null) {
            ivClose = mContentView.findViewById(R.id.iv_ai_event_close);
            mSure = mContentView.findViewById(R.id.tv_ai_event_sure);

            // sure runs before the window closes; closing through dismiss does not fire the
            // OnCancelListener, so confirming never also reports cancel.
            mSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnAiEventOperateListener) {
                        mOnAiEventOperateListener.sure();
                    }

                    dismiss();
                }
            });

            // Close calls cancel itself, because dismiss alone would skip the OnCancelListener
            // that handles outside taps and back presses.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnAiEventOperateListener) {
                        mOnAiEventOperateListener.cancel();
                    }

                    dismiss();
                }
            });

            mShowDialog = new Dialog(context, com.calverex.smart.ipc.camera.ui.R.style.calendarBottomFullDialog);
            mShowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A touch outside cancels the dialog, which reaches the cancel listener below and then
            // the dismiss listener that unlocks orientation.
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
                // A zero or negative width, such as the default -1, gives MATCH_PARENT; 600 gives
                // a 600-pixel-wide sheet; the height wraps the content.
                window.setLayout((windowWidth <= 0) ? ViewGroup.LayoutParams.MATCH_PARENT : windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                mShowDialog.setContentView(mContentView);
            }
        }
    }

    public void setOnBottom() {
        if (mShowDialog != null) {
            final Window window = mShowDialog.getWindow();
            window.getAttributes().alpha = 1.0f;
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void show() {
        // Ignored while the Activity is finishing or the dialog is already up, which keeps each
        // orientation lock paired with one dismissal.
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

    /**
     * Returns false only if the dialog does not exist, though the constructor always creates it.
     */
    public boolean isShowing() {
        if (mShowDialog != null) {
            return mShowDialog.isShowing();
        }
        return false;
    }

    public interface OnAiEventOperateListener {
        void sure();

        void cancel();
    }
}
