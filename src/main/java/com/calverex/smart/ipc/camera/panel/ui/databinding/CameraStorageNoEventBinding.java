/*
 * Holds typed references to a LinearLayout root, an image view and two text views from one layout
 * resource. inflate creates the tree and bind resolves the children by id. One field,
 * llCloudRecordEmpty, is not looked up; it is the root view itself, so it and getRoot return the
 * same object. bind throws when any looked-up child is absent, naming the first such id.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class CameraStorageNoEventBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCloudRecordEmpty;

    /**
     * Same object as rootView; bind assigns the root here instead of searching for a child.
     */
    @NonNull
    public final LinearLayout llCloudRecordEmpty;

    @NonNull
    public final TextView tvCloudRecordEmpty;

    @NonNull
    public final TextView tvCloudRecordEmptyGuideUser;

    private CameraStorageNoEventBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ivCloudRecordEmpty,
            @NonNull LinearLayout llCloudRecordEmpty,
            @NonNull TextView tvCloudRecordEmpty,
            @NonNull TextView tvCloudRecordEmptyGuideUser) {
        this.rootView = rootView;
        this.ivCloudRecordEmpty = ivCloudRecordEmpty;
        this.llCloudRecordEmpty = llCloudRecordEmpty;
        this.tvCloudRecordEmpty = tvCloudRecordEmpty;
        this.tvCloudRecordEmptyGuideUser = tvCloudRecordEmptyGuideUser;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    
    @NonNull
    public static CameraStorageNoEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static CameraStorageNoEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only informs the root's layout parameters; the explicit addView below attaches it
        // only when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.camera_storage_no_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    
    @NonNull
    public static CameraStorageNoEventBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Any failed lookup breaks out of this labeled block to the throw below, with id still
        // holding the id that was searched last.
        missingId: {
            id = R.id.iv_cloud_record_empty;
            ImageView ivCloudRecordEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivCloudRecordEmpty == null) {
                break missingId;
            }

            // Taken from the root directly instead of searched for, so id is not updated; a
            // failure in the next lookup reports tv_cloud_record_empty. A root that is not a
            // LinearLayout throws ClassCastException here.
            LinearLayout llCloudRecordEmpty = (LinearLayout) rootView;

            id = R.id.tv_cloud_record_empty;
            TextView tvCloudRecordEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvCloudRecordEmpty == null) {
                break missingId;
            }

            id = R.id.tv_cloud_record_empty_guide_user;
            TextView tvCloudRecordEmptyGuideUser = ViewBindings.findChildViewById(rootView, id);
            if (tvCloudRecordEmptyGuideUser == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as llCloudRecordEmpty, so both
            // fields refer to one view.
            return new CameraStorageNoEventBinding((LinearLayout) rootView, ivCloudRecordEmpty, llCloudRecordEmpty,
                    tvCloudRecordEmpty, tvCloudRecordEmptyGuideUser);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
