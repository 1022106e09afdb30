/*
 * Assembles a dialog from a title manager and a footer manager set through Builder, stacking their
 * views vertically with a divider between them. Each manager gets this FamilyDialog so its buttons
 * can call dismiss; show creates the platform Dialog that dismiss later closes.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.calverex.smart.uispecs.R;

/**
 * The app's dialog: a title part over a footer part, built with {@link Builder}.
 */
public class FamilyDialog {
    private ITitleManager titleManager;
    private IFooterManager footerManager;
    private boolean cancelable = true;
    private DialogInterface.OnDismissListener onDismissListener;
    private Dialog dialog;

    public void show(Context context) {
        // Each call makes a new Dialog and replaces the field, so dismiss reaches only the latest
        // one.
        dialog = new Dialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(ContextCompat.getColor(context, R.color.thing_theme_color_b1));
        if (titleManager != null) {
            box.addView(titleManager.createView(this, box));
        }
        // The 1-pixel divider is added only with a footer, so a title-only dialog has none.
        if (footerManager != null) {
            View line = new View(context);
            line.setBackgroundColor(ContextCompat.getColor(context, R.color.uispecs_line_color));
            box.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            box.addView(footerManager.createView(this, box), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

    public void dismiss() {
        // Before show the field is null, so this does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        /**
         * The setters write straight into this one instance and build returns it, so changes made
         * after build still apply to it.
         */
        private final FamilyDialog familyDialog = new FamilyDialog();

        public static Builder create() {
            return new Builder();
        }

        public Builder TitleBuild(ITitleManager titleManager) {
            familyDialog.titleManager = titleManager;
            return this;
        }

        public Builder FooterBuild(IFooterManager footerManager) {
            familyDialog.footerManager = footerManager;
            return this;
        }

        /** Whether back and a touch outside close the dialog. */
        public Builder CancelBuild(boolean cancelable) {
            familyDialog.cancelable = cancelable;
            return this;
        }

        public Builder DismissBuild(DialogInterface.OnDismissListener listener) {
            familyDialog.onDismissListener = listener;
            return this;
        }

        public FamilyDialog build() {
            return familyDialog;
        }
    }
}
