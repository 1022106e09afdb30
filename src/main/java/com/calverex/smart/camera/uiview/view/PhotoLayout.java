/*
 * A layout that inflates its own picture, message and album button. loadImage fills and reveals
 * them, and the getters let the hosting screen read back what is shown and wire up the button.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The small picture of a snapshot or recording just saved, with its message; its button opens the
 * album.
 */
public class PhotoLayout extends LinearLayout {
    private final ImageView image;
    private final TextView message;
    private final View photoBtn;
    private String path;

    public PhotoLayout(Context context) {
        this(context, null);
    }

    public PhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the inflated views directly inside this layout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.camera_widget_photo_layout, this, true);
        image = findViewById(R.id.camera_iv_photo);
        message = findViewById(R.id.tv_photo_message);
        photoBtn = findViewById(R.id.camera_tv_goto_photos);
    }

    /** Shows the file at path (a picture, or the frame of a video) with the message. */
    public void loadImage(String path, String text) {
        this.path = path;
        message.setText(text);
        // Only paths ending in lower-case .jpg or .png are decoded; any other path, or null,
        // clears the picture so an earlier image is not left behind, and a file that cannot be
        // decoded also ends empty because decodeFile then gives null.
        if (path != null && (path.endsWith(".jpg") || path.endsWith(".png"))) {
            image.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            image.setImageDrawable(null);
        }
        // Shown even when no picture was set, so the message can appear on its own.
        setVisibility(VISIBLE);
    }

    public String getPath() {
        return path;
    }

    public CharSequence getMessage() {
        return message.getText();
    }

    public View getPhotoBtn() {
        return photoBtn;
    }
}
