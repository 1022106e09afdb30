package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The preview of a snapshot or recording just saved: its picture (none for a video), the saved
 * tip and a button to the album (R.id.camera_tv_goto_photos). It hides itself after a while.
 */
public class PhotoLayout extends LinearLayout {
    private static final long SHOW_MS = 3000;
    private final ImageView imageView;
    private final TextView tipView;
    private final TextView photoBtn;
    private final Runnable hide = () -> setVisibility(GONE);
    private String path;

    public PhotoLayout(Context context) {
        this(context, null);
    }

    public PhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        imageView.setId(R.id.camera_iv_photo);
        tipView = new TextView(context);
        photoBtn = new TextView(context);
        photoBtn.setId(R.id.camera_tv_goto_photos);
        photoBtn.setText(context.getString(R.string.thing_set_photoalbum));
        addView(imageView);
        addView(tipView);
        addView(photoBtn);
        setVisibility(GONE);
    }

    public View getPhotoBtn() {
        return photoBtn;
    }

    public void loadImage(String path, String tips) {
        this.path = path;
        Bitmap bitmap = null;
        if (path != null && !path.endsWith(".mp4")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(bitmap == null ? GONE : VISIBLE);
        tipView.setText(tips);
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MS);
    }

    public String getPath() {
        return path;
    }

    public CharSequence getTips() {
        return tipView.getText();
    }
}
