/*
 * Draws a hairline divider below every row but the last of a RecyclerView and reserves room for
 * it. getItemOffsets adds the divider height to a row's bottom, and onDraw paints the line into
 * that gap. Both ask hasDivider, so space and drawing always agree. Subclasses narrow hasDivider
 * to drop dividers at section ends.
 */
package com.calverex.smart.message.weiget.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin divider under every row but the last, indented like the row text.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    protected final RecyclerView recyclerView;
    protected final LinearLayoutManager layoutManager;
    private final Paint paint = new Paint();
    private final int height;
    private final int inset;

    public ItemDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        float density = recyclerView.getResources().getDisplayMetrics().density;
        // At least one pixel: at density 1.0, 0.5 truncates to 0 and is raised to 1; at 3.0, 1.5
        // truncates to 1.
        this.height = Math.max(1, (int) (0.5f * density));
        // Left indent in pixels for 16 dp, so the line starts under the row text rather than at
        // the edge.
        this.inset = (int) (16 * density);
        paint.setColor(0x1F000000);
    }

    /** Whether a divider goes under the row at this adapter position. */
    protected boolean hasDivider(int position, int count) {
        // Rejects NO_POSITION (-1), which a row being removed reports, and the last row; with a
        // count of 0 no position passes.
        return position >= 0 && position < count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, hasDivider(position, state.getItemCount()) ? height : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (hasDivider(position, state.getItemCount())) {
                // Starts at the row's bottom, inside the offset reserved in getItemOffsets, and
                // runs to the row's right edge.
                c.drawRect(child.getLeft() + inset, child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            }
        }
    }
}
