/*
 * Inflates one bar that holds a download group and a delete group; after either show call, exactly
 * one of the two is visible. The caller chooses the mode and reaches the buttons by id.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The bar over the time line while a span is chosen: download it (ll_cloud_download), or delete it
 * (ll_cloud_delete), delete the whole day (ll_cloud_delete_today) or cancel (ll_cloud_delete_select).
 */
public class CameraCloudVideoOpera extends FrameLayout {
    private final View downloadGroup;
    private final View deleteGroup;

    public CameraCloudVideoOpera(Context context) {
        this(context, null);
    }

    public CameraCloudVideoOpera(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraCloudVideoOpera(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.camera_widget_cloud_video_opera, this, true);
        // Both groups are looked up once, here; the layout must contain both ids, or the show
        // methods fail on a null field.
        downloadGroup = findViewById(R.id.ll_cloud_download);
        deleteGroup = findViewById(R.id.ll_cloud_delete_group);
    }

    /**
     * Until showDownloadView or showDeleteView is first called, the groups keep the visibility set
     * in the layout.
     */
    public void showDownloadView() {
        downloadGroup.setVisibility(VISIBLE);
        deleteGroup.setVisibility(GONE);
    }

    public void showDeleteView() {
        downloadGroup.setVisibility(GONE);
        deleteGroup.setVisibility(VISIBLE);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }
}
