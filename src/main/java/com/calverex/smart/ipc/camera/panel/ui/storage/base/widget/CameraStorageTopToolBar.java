/*
 * Toolbar container that inflates its own layout and exposes child lookup and visibility by id.
 * translateOut slides it on TranslationY from -46 to 0 and makes it visible when the animation
 * starts. translateIn slides it from 0 to -46 and hides it when the animation ends. Both use the
 * same utility call with reversed ranges.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.calverex.smart.camera.uiview.utils.MatrixTranslateUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;

public class CameraStorageTopToolBar extends RelativeLayout{

    private View mToobarView;

    public CameraStorageTopToolBar(Context context) {
        super(context);
        init(context);
    }

    public CameraStorageTopToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraStorageTopToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout attributes are dropped and addView gives
        // it this RelativeLayout's default layout params.
        mToobarView = inflater.inflate(R.layout.camera_storage_top_toobar_layout,null);
        addView(mToobarView);

    }

    /**
     * The id must belong to the inflated toolbar layout; otherwise findViewById returns null, and
     * childViewVisibility would throw a NullPointerException.
     */
    public View getChildView(int viewId){
        return mToobarView.findViewById(viewId);
    }

    public void childViewVisibility(int viewId,int visibility){
        mToobarView.findViewById(viewId).setVisibility(visibility);
    }

    public void translateOut(){
        MatrixTranslateUtils utils = new MatrixTranslateUtils();
        utils.translateOut(this, new MatrixTranslateUtils.TranslateCallback() {
            @Override
            public void onAnimationStart() {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd() {

            }
        }, "TranslationY", -46, 0);
    }

    public void translateIn(){
        MatrixTranslateUtils utils = new MatrixTranslateUtils();
        // Same utility call as translateOut with the range reversed, so the bar moves out of place
        // and is set GONE only after the motion ends.
        utils.translateOut(this, new MatrixTranslateUtils.TranslateCallback() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                setVisibility(GONE);
            }
        }, "TranslationY", 0, -46);
    }

}
