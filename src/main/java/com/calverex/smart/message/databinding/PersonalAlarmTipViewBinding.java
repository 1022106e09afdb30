/*
 * Binds the personal_alarm_tip_view layout, a LinearLayout root holding two TextViews and an
 * ImageView. inflate creates the tree, and bind resolves go_view, imgClose and title_view in that
 * order. bind returns the holder only when all three exist and otherwise throws, naming the first
 * absent id.
 */
package com.calverex.smart.message.databinding;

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

import com.calverex.smart.message.R;

public final class PersonalAlarmTipViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView goView;

    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final TextView titleView;

    private PersonalAlarmTipViewBinding(@NonNull LinearLayout rootView, @NonNull TextView goView,
            @NonNull ImageView imgClose, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.goView = goView;
        this.imgClose = imgClose;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalAlarmTipViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false: the caller adds getRoot() to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalAlarmTipViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The tree is inflated detached even when attaching is requested, so this method always
        // returns the new root's binding, never the parent.
        View root = inflater.inflate(R.layout.personal_alarm_tip_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalAlarmTipViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If go_view is absent, the lookups stop here and report it, even when the other two
            // views are missing as well.
            id = R.id.go_view;
            TextView goView = ViewBindings.findChildViewById(rootView, id);
            if (goView == null) {
                break missingId;
            }

            id = R.id.imgClose;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // getRoot later returns this same cast root.
            return new PersonalAlarmTipViewBinding((LinearLayout) rootView, goView, imgClose, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
