package com.calverex.smart.uispecs.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.FamilyDialog;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.TitleAndTipManager;

/**
 * Ready-made {@link FamilyDialog}s: a title and a message with confirm and cancel buttons, or
 * with one confirm button. Without button texts the app's "Confirm" and "Cancel" are used.
 */
public final class FamilyDialogUtils {

    /** The buttons of a dialog; either closes it. */
    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    private FamilyDialogUtils() {
    }

    public static FamilyDialog showConfirmAndCancelDialog(Context context, String title, String msg) {
        return showConfirmAndCancelDialog(context, title, msg, (ConfirmAndCancelListener) null);
    }

    public static FamilyDialog showConfirmAndCancelDialog(Context context, String title, String msg,
                                                          ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, msg, confirmText(context), cancelText(context), listener);
    }

    public static FamilyDialog showConfirmAndCancelDialog(Context context, String title, String msg,
                                                          String confirmText, String cancelText,
                                                          ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, msg, confirmText, cancelText, true, wrap(listener));
    }

    /**
     * @param cancelable whether back and a touch outside close the dialog
     */
    public static FamilyDialog showConfirmAndCancelDialog(Context context, String title, String msg,
                                                          String confirmText, String cancelText,
                                                          boolean cancelable,
                                                          BooleanConfirmAndCancelListener listener) {
        return show(context, title, msg, confirmText, cancelText, cancelable, listener, null);
    }

    public static FamilyDialog showDefaultConfirmAndCancelDialog(Activity activity, String title, String msg,
                                                                 ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, title, msg, listener);
    }

    /** One confirm button. */
    public static FamilyDialog showConfirmDialog(Context context, String title, String msg, String confirmText,
                                                 ConfirmAndCancelListener listener) {
        return show(context, title, msg, confirmText, null, true, wrap(listener), null);
    }

    public static FamilyDialog showDefaultConfirmDialog(Activity activity, String title, String msg,
                                                        ConfirmAndCancelListener listener) {
        return showConfirmDialog(activity, title, msg, confirmText(activity), listener);
    }

    /** A message with one confirm button; the listener hears when it closes. */
    public static FamilyDialog simpleTipDialog(Context context, String msg, DialogInterface.OnDismissListener onDismiss) {
        return show(context, null, msg, confirmText(context), null, true, null, onDismiss);
    }

    private static FamilyDialog show(Context context, String title, String msg, String confirmText,
                                     String cancelText, boolean cancelable,
                                     BooleanConfirmAndCancelListener listener,
                                     DialogInterface.OnDismissListener onDismiss) {
        FamilyDialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(new TitleAndTipManager(context, title, msg, true))
                .FooterBuild(new FooterConfirmAndCancelManager(context, cancelText, confirmText, listener))
                .CancelBuild(cancelable)
                .DismissBuild(onDismiss)
                .build();
        dialog.show(context);
        return dialog;
    }

    private static BooleanConfirmAndCancelListener wrap(ConfirmAndCancelListener listener) {
        if (listener == null) {
            return null;
        }
        return new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object extraParam) {
                listener.onConfirmClick();
                return true;
            }

            @Override
            public boolean onCancel(Object extraParam) {
                listener.onCancelClick();
                return true;
            }
        };
    }

    private static String confirmText(Context context) {
        return context.getString(com.calverex.smart.base.R.string.thing_confirm);
    }

    private static String cancelText(Context context) {
        return context.getString(com.calverex.smart.base.R.string.cancel);
    }
}
