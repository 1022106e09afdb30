/*
 * Holds typed references to a RelativeLayout root, an image view and a text view from one layout
 * resource. It also has rlOsdContainer, which is the root itself. The inflate overloads produce
 * the view tree and pass it to bind. bind resolves the two children by id and either builds the
 * holder or throws, naming the first missing id.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class CameraStorageOsdLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivCameraStorageAovSignal;

    /**
     * Refers to the same object as rootView and getRoot, not to a separate child.
     */
    @NonNull
    public final RelativeLayout rlOsdContainer;

    @NonNull
    public final TextView tvCameraStorageOsd;

    private CameraStorageOsdLayoutBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView ivCameraStorageAovSignal,
            @NonNull RelativeLayout rlOsdContainer,
            @NonNull TextView tvCameraStorageOsd) {
        this.rootView = rootView;
        this.ivCameraStorageAovSignal = ivCameraStorageAovSignal;
        this.rlOsdContainer = rlOsdContainer;
        this.tvCameraStorageOsd = tvCameraStorageOsd;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    
    @NonNull
    public static CameraStorageOsdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static CameraStorageOsdLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the root's layout parameters; attaching is done below, and only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.camera_storage_osd_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    
    @NonNull
    public static CameraStorageOsdLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.iv_camera_storage_aov_signal;
            ImageView ivCameraStorageAovSignal = ViewBindings.findChildViewById(rootView, id);
            if (ivCameraStorageAovSignal == null) {
                break missingId;
            }

            // Assigned from the root without a lookup, so id keeps its previous value and this
            // field can never cause the missing-view error. A root that is not a RelativeLayout
            // throws ClassCastException here instead.
            RelativeLayout rlOsdContainer = (RelativeLayout) rootView;

            id = R.id.tv_camera_storage_osd;
            TextView tvCameraStorageOsd = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraStorageOsd == null) {
                break missingId;
            }

            return new CameraStorageOsdLayoutBinding((RelativeLayout) rootView, ivCameraStorageAovSignal,
                    rlOsdContainer, tvCameraStorageOsd);
        }
        // For example, with the image present but tv_camera_storage_osd absent, id holds
        // R.id.tv_camera_storage_osd and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
