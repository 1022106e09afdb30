/*
 * Gives typed access to the root of the camera_full_screen_tool_bar layout, whose root must be a
 * LinearLayout; no child views are bound. Callers either inflate the layout through inflate, which
 * ends in bind, or wrap an already inflated root with bind.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import android.widget.LinearLayout;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * Handle to the views of camera_full_screen_tool_bar.
 */
public final class CameraFullScreenToolBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private CameraFullScreenToolBarBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraFullScreenToolBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so the parent only supplies layout params;
        // attaching happens by hand below, and then parent must not be null.
        View root = inflater.inflate(R.layout.camera_full_screen_tool_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraFullScreenToolBarBinding bind(@NonNull View rootView) {
        // The annotation is not checked at run time, so a null root fails here with a named
        // exception rather than later.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any type other than LinearLayout throws ClassCastException here.
        return new CameraFullScreenToolBarBinding((LinearLayout) rootView);
    }
}
