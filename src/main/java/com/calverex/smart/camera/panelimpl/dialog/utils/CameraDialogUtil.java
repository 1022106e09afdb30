/*
 * Builds Android dialogs for the camera screens and keeps at most one loading dialog. The confirm,
 * confirm-and-cancel and single-choice dialogs share one rule. Every button or row click sets the
 * dialog's clicked flag before the listener runs. The dismiss listener reports TYPE_DISMISS only
 * while that flag is still false, so each close gives the listener one event. These builders
 * return their dialogs unshown. The loading dialog is shown at once and held in the singleton's
 * loadingDialog field, which the show, hide and query calls all share.
 */
package com.calverex.smart.camera.panelimpl.dialog.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panel.api.dialog.IDialog;
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog;

/**
 * Makes the dialogs of the camera screens: confirm / confirm-and-cancel, a single choice, a
 * progress dialog and the loading dialog. The click listener hears which button closed a dialog
 * (a close by back or outside tap is TYPE_DISMISS).
 */
public final class CameraDialogUtil {
    private static final CameraDialogUtil INSTANCE = new CameraDialogUtil();
    /**
     * The loading dialog most recently shown, or null once hideLoadingDialog has run. Each show
     * replaces it.
     */
    private Dialog loadingDialog;

    private CameraDialogUtil() {
    }

    public static CameraDialogUtil getInstance() {
        return INSTANCE;
    }

    /** An alert dialog that is also an IDialog. */
    public static class CameraDialog extends AlertDialog implements IDialog {
        /**
         * Set by any button or row click. The dismiss listener reads it to tell a close by a
         * button from a close by back press or outside tap. Nothing resets it.
         */
        boolean clicked;

        public CameraDialog(Context context) {
            super(context);
        }
    }

    /** A dialog with a horizontal progress bar and a text. */
    public static class CameraProgressDialog extends CameraDialog implements IProgressDialog {
        private final ProgressBar bar;
        private final TextView text;

        public CameraProgressDialog(Context context) {
            super(context);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            // Pads 24 dp on every side, converted to pixels; at density 2.0 that is 48 px.
            int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            box.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            box.addView(text);
            setView(box);
        }

        @Override
        public void setProgress(int progress, String message) {
            // Out-of-range values are clamped to the bar's 0..100 range, so 150 shows as 100 and
            // -5 shows as 0.
            bar.setProgress(Math.max(0, Math.min(100, progress)));
            text.setText(message);
        }

        public int getProgress() {
            return bar.getProgress();
        }

        public CharSequence getText() {
            return text.getText();
        }
    }

    private static void wire(CameraDialog dialog, boolean cancelable, boolean outsideCancelable,
                             DialogBuilder.DialogClick click) {
        // outsideCancelable alone also makes the dialog cancelable, so a back press can then close
        // it too.
        dialog.setCancelable(cancelable || outsideCancelable);
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        // A back press or outside tap leaves clicked false, so the listener hears TYPE_DISMISS.
        // After a button click the AlertDialog dismisses itself, but clicked is already true, so
        // no second event is sent.
        dialog.setOnDismissListener(d -> {
            if (!dialog.clicked && click != null) {
                click.onClick(new DialogBuilder<>(dialog), DialogBuilder.CLICK.TYPE_DISMISS);
            }
        });
    }

    private static DialogInterface.OnClickListener button(CameraDialog dialog, DialogBuilder.DialogClick click,
                                                          DialogBuilder.CLICK type) {
        return (d, which) -> {
            // The flag is set before the listener runs, so the dismissal that follows this button
            // is not reported as TYPE_DISMISS.
            dialog.clicked = true;
            if (click != null) {
                click.onClick(new DialogBuilder<>(dialog), type);
            }
        };
    }

    public IDialog getConfirmAndCancelDialog(Context context, String title, String content, String confirm,
                                             String cancel, boolean cancelable, boolean outsideCancelable,
                                             DialogBuilder.DialogClick click) {
        CameraDialog dialog = new CameraDialog(context);
        // A null or empty title leaves the dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(content);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, confirm, button(dialog, click, DialogBuilder.CLICK.TYPE_CONFIRM));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, button(dialog, click, DialogBuilder.CLICK.TYPE_CANCEL));
        wire(dialog, cancelable, outsideCancelable, click);
        return dialog;
    }

    public IDialog getConfirmDialog(Context context, String title, String content, String confirm,
                                    boolean cancelable, boolean outsideCancelable, DialogBuilder.DialogClick click) {
        CameraDialog dialog = new CameraDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(content);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, confirm, button(dialog, click, DialogBuilder.CLICK.TYPE_CONFIRM));
        wire(dialog, cancelable, outsideCancelable, click);
        return dialog;
    }

    /** A list of rows to pick one from, with a cancel button. */
    public <T> CameraDialog getSingleChooseDialog(Context context, String title, String content, T[] items,
                                                  boolean cancelable, boolean outsideCancelable,
                                                  DialogBuilder.DialogItemClick<T> click) {
        CameraDialog dialog = new CameraDialog(context);
        // With no title, the content text becomes the heading; with neither, there is no heading.
        String head = TextUtils.isEmpty(title) ? content : title;
        if (!TextUtils.isEmpty(head)) {
            dialog.setTitle(head);
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // items must not be null. An empty array gives a dialog with only the cancel button.
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView row = new TextView(context);
            row.setText(String.valueOf(items[i]));
            row.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
            row.setGravity(Gravity.CENTER);
            row.setOnClickListener(v -> {
                dialog.clicked = true;
                // The dialog closes when there is no listener or when the listener returns true.
                // If the listener returns false, the dialog stays open, but clicked is already
                // true.
                if (click == null || click.onItemClick(new DialogBuilder<>(dialog), DialogBuilder.CLICK.TYPE_CONFIRM,
                        position, items[position])) {
                    dialog.dismiss();
                }
            });
            list.addView(row);
        }
        dialog.setView(list);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, which) -> {
            dialog.clicked = true;
            if (click != null) {
                click.onClick(new DialogBuilder<>(dialog), DialogBuilder.CLICK.TYPE_CANCEL);
            }
        });
        // These are the same cancel and dismiss rules that wire applies to the other dialogs.
        dialog.setCancelable(cancelable || outsideCancelable);
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        dialog.setOnDismissListener(d -> {
            if (!dialog.clicked && click != null) {
                click.onClick(new DialogBuilder<>(dialog), DialogBuilder.CLICK.TYPE_DISMISS);
            }
        });
        return dialog;
    }

    /**
     * A progress dialog; with a cancel text it has a cancel button that tells the listener
     * TYPE_CANCEL.
     */
    public IProgressDialog getProgressDialog(Context context, String cancel, boolean cancelable,
                                             boolean outsideCancelable, boolean showProgress,
                                             DialogBuilder.DialogClick click) {
        CameraProgressDialog dialog = new CameraProgressDialog(context);
        if (!TextUtils.isEmpty(cancel)) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, button(dialog, click, DialogBuilder.CLICK.TYPE_CANCEL));
        }
        // When showProgress is false the bar is GONE, leaving only the text.
        dialog.bar.setVisibility(showProgress ? android.view.View.VISIBLE : android.view.View.GONE);
        // A back press cancels only when cancelable is set and a cancel text was given. This
        // dialog has no dismiss listener, so closing it by back press or outside tap sends nothing
        // to click.
        dialog.setCancelable(cancelable && !TextUtils.isEmpty(cancel));
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        return dialog;
    }

    public void showLoadingDialog(Context context, String message, boolean cancelable) {
        // Any earlier loading dialog is dismissed first, so the field never loses track of a
        // dialog still on screen.
        hideLoadingDialog();
        ProgressBar spinner = new ProgressBar(context);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(spinner).setMessage(message).create();
        dialog.setCancelable(cancelable);
        // An outside tap never closes this dialog; showLoadingDialogWithCancel changes that.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        loadingDialog = dialog;
    }

    public void showLoadingDialogWithCancel(Context context, String message, boolean cancelable) {
        showLoadingDialog(context, message, cancelable);
        // Acts on the dialog showLoadingDialog just stored, which is non-null at this point, and
        // lets an outside tap close it when cancelable is true.
        loadingDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // The field is cleared even when the dialog was already closed, for example by a back
            // press, so the next show starts fresh.
            loadingDialog = null;
        }
    }

    public boolean isLoadingShowing() {
        // Returns false when the held dialog was closed by the user but hideLoadingDialog has not
        // yet run.
        return loadingDialog != null && loadingDialog.isShowing();
    }
}
