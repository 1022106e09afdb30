/*
 * Adds spacing around RecyclerView items along one axis, chosen at construction as horizontal or
 * vertical. Both outer ends get the full spacing, and each gap between neighbours gets half from
 * each side.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

//时间刻度线
public class TimeScaleSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean isHorizontal;
    public TimeScaleSpacingItemDecoration(int spacing, boolean isHorizontal) {
        this.spacing = spacing;
        this.isHorizontal = isHorizontal;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, RecyclerView.State state) {
        // 获取当前item的position
        int position = parent.getChildAdapterPosition(view);

        // 获取item总数
        int itemCount = state.getItemCount();
        // 第一个和最后一个item的外侧间距为spacing，其余间距为spacing/2
        if (isHorizontal) {
            // Example with spacing 20: the first item gets 20 outside and 10 inside, and
            // neighbours sit 10 + 10 = 20 apart. Odd spacing loses a pixel per gap, so 15 gives 7
            // + 7. A single item matches position 0 first, so its far side gets only half.
            if (position == 0) {
                outRect.left = spacing;
                outRect.right = spacing / 2;
            } else if (position == itemCount - 1) {
                outRect.left = spacing / 2;
                outRect.right = spacing;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        } else {
            if (position == 0) {
                outRect.top = spacing;
                outRect.bottom = spacing / 2;
            } else if (position == itemCount - 1) {
                outRect.top = spacing / 2;
                outRect.bottom = spacing; // 最后一个项的底部间距
            } else {
                outRect.top = spacing / 2;
                outRect.bottom = spacing / 2;
            }
        }
    }
}
