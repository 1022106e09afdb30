/*
 * Thin banner that inflates the tip layout into itself and shows text with a close button. show()
 * runs a 10-second alpha animation that makes the banner visible at its start and hides it at its
 * end. The close button cancels the animation and hides the banner. Detaching from the window
 * cancels and drops the animator, so the next show builds a new one with its listener.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.panel.ui.R;

public class CameraStorageNetworkTipLayout extends LinearLayout {

    private TextView mTip;
    private ImageView mClose;
    private ObjectAnimator alphaAnimator;

    public CameraStorageNetworkTipLayout(Context context) {
        super(context);
        initView(context);
    }

    public CameraStorageNetworkTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CameraStorageNetworkTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.camera_storage_network_tip_layout, this, true);

        mTip = (TextView)view.findViewById(R.id.camera_network_tip);
        mClose = (ImageView)view.findViewById(R.id.camera_network_tip_close);

        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alphaAnimator != null) {
                    alphaAnimator.cancel();
                }
                // Hiding happens here as well as in onAnimationEnd, so the banner closes even when
                // no animation has run.
                setVisibility(GONE);
            }
        });
    }

    public void setText(String text){
        if (mTip != null) {
            mTip.setText(text);
        }
    }

    public void show(){
        alphaAnimation();
    }

    private void alphaAnimation(){
        // Cancel then start restarts from the beginning; onAnimationStart makes the banner visible
        // again and alpha returns to 1.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator.start();
        } else {
            alphaAnimator = ObjectAnimator.ofFloat(this,
                    "alpha", 1, 1, 1,0);
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            alphaAnimator.setDuration(10000);
            alphaAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            // Clearing the field makes the next show create a new animator and attach its listener
            // again.
            alphaAnimator = null;
        }
    }
}
