/*
 * Draws a thin divider below each visible row of the AI tag list except the last one, painted over
 * the row content in a colour taken from the current theme.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.ipc.camera.ui.R;

public class AITagItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;

    public AITagItemDecoration(Context context) {
        paint = new Paint();
        paint.setColor(ThemeUtils.getTypedValueByAttribute
                (context, R.attr.camera_storage_ai_event_divider_line).data);
        paint.setStrokeWidth(1);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // Only attached children are walked, so with three rows on screen two lines are drawn and
        // the last on-screen row gets none.
        for (int i = 0; i < childCount - 1; i++) {
            View childView = parent.getChildAt(i);
            // The line starts 32dp in from the row's left padding and ends 16dp plus the row's
            // right padding short of the list's right edge.
            float left = childView.getPaddingLeft() + DensityUtil.dip2px(32);
            float right = parent.getWidth() - childView.getPaddingRight() - DensityUtil.dip2px(16);
            // Each line is 1dp tall and begins at the bottom edge of its row.
            float top = childView.getBottom();
            float bottom = top + DensityUtil.dip2px(1);
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
