/*
 * Gives typed, final references to a ConstraintLayout root and six of its child views from one
 * layout resource, so callers avoid repeated findViewById calls. Both inflate overloads build the
 * view tree and hand it to bind. bind looks up every child by id and either builds the holder or
 * throws, so a holder exists only when all six views were found. Instances keep no state beyond
 * these view references.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class CameraStorageLayoutCloudAiEventBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, so the declared return type stays ConstraintLayout
     * rather than View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flAiDetectConfig;

    @NonNull
    public final ImageView ivAiEventClose;

    @NonNull
    public final LinearLayout rlAiEventTitle;

    @NonNull
    public final RecyclerView rvCloudAiTagList;

    @NonNull
    public final TextView tvAiEventSure;

    @NonNull
    public final TextView tvAiEventTitle;

    /**
     * Private, so bind is the only way to get an instance, and bind passes no null arguments.
     */
    private CameraStorageLayoutCloudAiEventBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flAiDetectConfig,
            @NonNull ImageView ivAiEventClose,
            @NonNull LinearLayout rlAiEventTitle,
            @NonNull RecyclerView rvCloudAiTagList,
            @NonNull TextView tvAiEventSure,
            @NonNull TextView tvAiEventTitle) {
        this.rootView = rootView;
        this.flAiDetectConfig = flAiDetectConfig;
        this.ivAiEventClose = ivAiEventClose;
        this.rlAiEventTitle = rlAiEventTitle;
        this.rvCloudAiTagList = rvCloudAiTagList;
        this.tvAiEventSure = tvAiEventSure;
        this.tvAiEventTitle = tvAiEventTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    
    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static CameraStorageLayoutCloudAiEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static CameraStorageLayoutCloudAiEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater derive layout parameters for the root, while false
        // defers attaching; the view is added below only when asked. With attachToParent true,
        // parent must be non-null because addView is called on it directly.
        View root = inflater.inflate(R.layout.camera_storage_layout_cloud_ai_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    
    @NonNull
    public static CameraStorageLayoutCloudAiEventBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup first stores its resource id in id, so a break leaves id naming the view
        // that was not found. Keep that assignment ahead of every new lookup, or the error will
        // name the wrong view.
        missingId: {
            id = R.id.fl_ai_detect_config;
            FrameLayout flAiDetectConfig = ViewBindings.findChildViewById(rootView, id);
            if (flAiDetectConfig == null) {
                break missingId;
            }

            id = R.id.iv_ai_event_close;
            ImageView ivAiEventClose = ViewBindings.findChildViewById(rootView, id);
            if (ivAiEventClose == null) {
                break missingId;
            }

            id = R.id.rl_ai_event_title;
            LinearLayout rlAiEventTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlAiEventTitle == null) {
                break missingId;
            }

            id = R.id.rv_cloud_ai_tag_list;
            RecyclerView rvCloudAiTagList = ViewBindings.findChildViewById(rootView, id);
            if (rvCloudAiTagList == null) {
                break missingId;
            }

            id = R.id.tv_ai_event_sure;
            TextView tvAiEventSure = ViewBindings.findChildViewById(rootView, id);
            if (tvAiEventSure == null) {
                break missingId;
            }

            id = R.id.tv_ai_event_title;
            TextView tvAiEventTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAiEventTitle == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; a root of another type throws
            // ClassCastException here rather than the missing-view error.
            return new CameraStorageLayoutCloudAiEventBinding((ConstraintLayout) rootView, flAiDetectConfig,
                    ivAiEventClose, rlAiEventTitle, rvCloudAiTagList, tvAiEventSure, tvAiEventTitle);
        }
        // For example, if iv_ai_event_close is absent, id still holds R.id.iv_ai_event_close, and
        // getResourceName turns it into a name of the form package:id/iv_ai_event_close for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
