package com.calverex.smart.camera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * A button that shows its icon, or a spinner while its action is under way.
 */
public class LoadingImageViewButton extends FrameLayout {
    private final ImageView image;
    private final ProgressBar spinner;

    public LoadingImageViewButton(Context context) {
        this(context, null);
    }

    public LoadingImageViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        spinner = new ProgressBar(context);
        addView(image);
        addView(spinner);
        spinner.setVisibility(View.GONE);
    }

    public void showImageView() {
        image.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.GONE);
    }

    public void showLoading() {
        image.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }
}
