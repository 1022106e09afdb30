/*
 * Adds spacing to a grid RecyclerView, splitting each horizontal gap across columns so the outer
 * edges and the gaps between columns are all space wide, with top spacing only on the first row.
 */
package com.calverex.smart.ipc.camera.panel.ui.videoedit.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 自定义item装饰类
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position modulo span count gives the column, e.g. position 5 in 2 columns is column 1.
        int column = position % spanCount;

        // 按列分配左右间距，使各列间距均匀
        outRect.left = space - column * space / spanCount;
        // With space 20 and two columns, column 0 gets left 20 and right 10 and column 1 gets left
        // 10 and right 20, so the inner gap is 20.
        outRect.right = (column + 1) * space / spanCount;

        // Only the first row gets a top offset; every row gets a bottom offset, which spaces later
        // rows.
        if (position < spanCount) { // 顶部间距
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
