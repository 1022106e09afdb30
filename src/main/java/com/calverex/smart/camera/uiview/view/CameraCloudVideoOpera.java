package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The bar under a video while a stretch is chosen: the download button (R.id.ll_cloud_download)
 * or the delete buttons (R.id.ll_cloud_delete, ll_cloud_delete_select, ll_cloud_delete_today).
 */
public class CameraCloudVideoOpera extends LinearLayout {
    private final View download;
    private final View delete;
    private final View deleteSelect;
    private final View deleteToday;

    public CameraCloudVideoOpera(Context context) {
        this(context, null);
    }

    public CameraCloudVideoOpera(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        download = button(context, R.id.ll_cloud_download, R.string.ipc_cloud_download);
        delete = button(context, R.id.ll_cloud_delete, R.string.ipc_cloud_delete);
        deleteSelect = button(context, R.id.ll_cloud_delete_select, R.string.ipc_cloud_delete_selected);
        deleteToday = button(context, R.id.ll_cloud_delete_today, R.string.ipc_cloud_delete_today);
        setVisibility(GONE);
    }

    private View button(Context context, int id, int text) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(context.getString(text));
        view.setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    public void showDownloadView() {
        download.setVisibility(VISIBLE);
        delete.setVisibility(GONE);
        deleteSelect.setVisibility(GONE);
        deleteToday.setVisibility(GONE);
    }

    public void showDeleteView() {
        download.setVisibility(GONE);
        delete.setVisibility(VISIBLE);
        deleteSelect.setVisibility(VISIBLE);
        deleteToday.setVisibility(VISIBLE);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }
}
