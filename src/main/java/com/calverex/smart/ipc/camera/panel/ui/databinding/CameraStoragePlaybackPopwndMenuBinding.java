/*
 * Holds typed references to a LinearLayout root and three text views from one layout resource,
 * each found by id. Both inflate overloads build the tree and pass it to bind. bind finds the
 * three views in a fixed order and returns the holder only when all are present; otherwise it
 * throws, naming the first absent id.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class CameraStoragePlaybackPopwndMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvStorageCloudDelete;

    @NonNull
    public final TextView tvStorageCloudDownload;

    @NonNull
    public final TextView tvStorageSdcardSet;

    /**
     * Private, reached only from bind once all three views have been found.
     */
    private CameraStoragePlaybackPopwndMenuBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView tvStorageCloudDelete,
            @NonNull TextView tvStorageCloudDownload,
            @NonNull TextView tvStorageSdcardSet) {
        this.rootView = rootView;
        this.tvStorageCloudDelete = tvStorageCloudDelete;
        this.tvStorageCloudDownload = tvStorageCloudDownload;
        this.tvStorageSdcardSet = tvStorageSdcardSet;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    
    @NonNull
    public static CameraStoragePlaybackPopwndMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root gets no container layout parameters and is not attached.
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static CameraStoragePlaybackPopwndMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent feeds the inflater's layout parameters only. The addView below attaches the root
        // when attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.camera_storage_playback_popwnd_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    
    @NonNull
    public static CameraStoragePlaybackPopwndMenuBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is set before each lookup so the code after this block can report which view was
        // missing. For example, a layout without tv_storage_sdcard_set leaves id as
        // R.id.tv_storage_sdcard_set.
        missingId: {
            id = R.id.tv_storage_cloud_delete;
            TextView tvStorageCloudDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvStorageCloudDelete == null) {
                break missingId;
            }

            id = R.id.tv_storage_cloud_download;
            TextView tvStorageCloudDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvStorageCloudDownload == null) {
                break missingId;
            }

            id = R.id.tv_storage_sdcard_set;
            TextView tvStorageSdcardSet = ViewBindings.findChildViewById(rootView, id);
            if (tvStorageSdcardSet == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; a root of another type throws ClassCastException
            // here, after all lookups have succeeded.
            return new CameraStoragePlaybackPopwndMenuBinding((LinearLayout) rootView, tvStorageCloudDelete,
                    tvStorageCloudDownload, tvStorageSdcardSet);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
