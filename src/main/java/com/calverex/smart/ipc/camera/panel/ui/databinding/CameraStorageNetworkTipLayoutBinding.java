/*
 * Holds typed references to a RelativeLayout root and two of its children, a text view and an
 * image view, from one layout resource. inflate builds the tree and passes it to bind. bind finds
 * both children by id in order and either returns the holder or throws, naming the first one that
 * is absent.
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

public final class CameraStorageNetworkTipLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView cameraNetworkTip;

    @NonNull
    public final ImageView cameraNetworkTipClose;

    /**
     * Reached only from bind, after both lookups have succeeded.
     */
    private CameraStorageNetworkTipLayoutBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView cameraNetworkTip,
            @NonNull ImageView cameraNetworkTipClose) {
        this.rootView = rootView;
        this.cameraNetworkTip = cameraNetworkTip;
        this.cameraNetworkTipClose = cameraNetworkTipClose;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    
    @NonNull
    public static CameraStorageNetworkTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static CameraStorageNetworkTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only; attaching happens below, and only when
        // attachToParent is true, in which case parent must not be null.
        View root = inflater.inflate(R.layout.camera_storage_network_tip_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    
    @NonNull
    public static CameraStorageNetworkTipLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is updated before each lookup so a failure reports the view that was actually
        // missing. For example, when the text view exists but the image view does not, id holds
        // camera_network_tip_close.
        missingId: {
            id = R.id.camera_network_tip;
            TextView cameraNetworkTip = ViewBindings.findChildViewById(rootView, id);
            if (cameraNetworkTip == null) {
                break missingId;
            }

            id = R.id.camera_network_tip_close;
            ImageView cameraNetworkTipClose = ViewBindings.findChildViewById(rootView, id);
            if (cameraNetworkTipClose == null) {
                break missingId;
            }

            // The root itself must be a RelativeLayout; any other type throws ClassCastException
            // at this cast.
            return new CameraStorageNetworkTipLayoutBinding((RelativeLayout) rootView, cameraNetworkTip,
                    cameraNetworkTipClose);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
