package com.calverex.smart.camera.uiview.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar (0 to 100) that reports the progress while it is dragged (onProgress) and once the
 * finger lifts (onProgressChanged); a progress set in code reports nothing.
 */
public class TouchSeekBar extends AppCompatSeekBar {
    public interface OnProgressChangedListener {
        void onProgress(android.view.View view, int progress);

        void onProgressChanged(android.view.View view, int progress);
    }

    private OnProgressChangedListener listener;

    public TouchSeekBar(Context context) {
        this(context, null);
    }

    public TouchSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onProgress(TouchSeekBar.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onProgressChanged(TouchSeekBar.this, seekBar.getProgress());
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
}
