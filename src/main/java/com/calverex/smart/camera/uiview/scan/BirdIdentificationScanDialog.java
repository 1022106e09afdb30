package com.calverex.smart.camera.uiview.scan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the picture being identified while the cloud looks at it; its button cancels.
 */
public class BirdIdentificationScanDialog extends Dialog {

    public interface OnDialogClickListener {
        void onCancel();
    }

    private final ImageView picture;
    private OnDialogClickListener listener;
    private String path;

    public BirdIdentificationScanDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        picture = new ImageView(context);
        box.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView scanning = new TextView(context);
        scanning.setText("…");
        box.addView(scanning);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        box.addView(cancel);
        setContentView(box);
        setCancelable(false);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /** Shows the picture at path and starts the scan. */
    public void startScan(String path) {
        this.path = path;
        picture.setImageBitmap(BitmapFactory.decodeFile(path));
        show();
    }

    public String getPath() {
        return path;
    }
}
