/*
 * Gives typed access to the root of camera_newui_video_toolbar_top_view_android15, which must be a
 * LinearLayout; no child views are bound. inflate produces the view and passes it to bind, and
 * bind alone wraps a view that was inflated elsewhere.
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
 * Handle to the views of camera_newui_video_toolbar_top_view_android15.
 */
public final class CameraNewuiVideoToolbarTopViewAndroid15Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private CameraNewuiVideoToolbarTopViewAndroid15Binding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraNewuiVideoToolbarTopViewAndroid15Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false still lets the parent's layout params apply; the view is added by hand
        // only when attachToParent is set, which needs a non-null parent.
        View root = inflater.inflate(R.layout.camera_newui_video_toolbar_top_view_android15, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraNewuiVideoToolbarTopViewAndroid15Binding bind(@NonNull View rootView) {
        // @NonNull is only a hint, so a null root is rejected here with the argument's name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Fails with ClassCastException when the layout's root is not a LinearLayout.
        return new CameraNewuiVideoToolbarTopViewAndroid15Binding((LinearLayout) rootView);
    }
}
