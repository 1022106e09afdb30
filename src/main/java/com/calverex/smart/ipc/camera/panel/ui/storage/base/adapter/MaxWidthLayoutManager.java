package com.calverex.smart.ipc.camera.panel.ui.storage.base.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * description: 最大宽度设置
 */
public class MaxWidthLayoutManager extends LinearLayoutManager {

    private int maxWidth;

    public MaxWidthLayoutManager(Context context, int orientation, boolean reverseLayout, int maxWidth) {
        super(context, orientation, reverseLayout);
        this.maxWidth = maxWidth;
    }

    /**
     * Width is capped at maxWidth unless the parent demands an exact width. Example: content 500,
     * maxWidth 300, AT_MOST gives 300. Padding is included and both sizes then follow the specs.
     */
    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        int w = childrenBounds.width() + getPaddingLeft() + getPaddingRight();
        int h = childrenBounds.height() + getPaddingTop() + getPaddingBottom();

        int widthMode = View.MeasureSpec.getMode(wSpec);
        if(w > maxWidth && widthMode != View.MeasureSpec.EXACTLY){
            w = maxWidth;
        }

        super.setMeasuredDimension(chooseSize(wSpec, w, getMinimumWidth()), chooseSize(hSpec, h, getMinimumHeight()));
    }
}
