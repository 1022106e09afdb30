/*
 * Holds typed references to a LinearLayout root, an image view and two text views from one layout
 * resource. playbackNoSdcard is the root itself, not a child. inflate builds the tree and hands it
 * to bind. bind searches for the three children by id and either returns the holder or throws,
 * naming the first id that was not found.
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

public final class CameraStoragePlaybackNoSdcardNotSupportCloudBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    /**
     * Same object as rootView and getRoot; never looked up by id.
     */
    @NonNull
    public final LinearLayout playbackNoSdcard;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this, after every lookup has succeeded, so all arguments are non-null.
     */
    private CameraStoragePlaybackNoSdcardNotSupportCloudBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ivIcon,
            @NonNull LinearLayout playbackNoSdcard,
            @NonNull TextView tvContent,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.playbackNoSdcard = playbackNoSdcard;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    
    @NonNull
    public static CameraStoragePlaybackNoSdcardNotSupportCloudBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static CameraStoragePlaybackNoSdcardNotSupportCloudBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent contributes layout parameters only. Attaching happens below, and only when
        // attachToParent is true, in which case parent must be non-null.
        View root = inflater.inflate(R.layout.camera_storage_playback_no_sdcard_not_support_cloud, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    
    @NonNull
    public static CameraStoragePlaybackNoSdcardNotSupportCloudBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Every failed lookup breaks out of this block with id set to the id it searched, and the
        // code after the block turns that id into the error message.
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // A cast rather than a lookup, so id is untouched. A root that is not a LinearLayout
            // throws ClassCastException here, before tv_content is searched.
            LinearLayout playbackNoSdcard = (LinearLayout) rootView;

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new CameraStoragePlaybackNoSdcardNotSupportCloudBinding((LinearLayout) rootView, ivIcon,
                    playbackNoSdcard, tvContent, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
