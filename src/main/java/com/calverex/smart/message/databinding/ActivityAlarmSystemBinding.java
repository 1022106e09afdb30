/*
 * Binds the alarm system screen layout to typed fields: a root ConstraintLayout, an action bar
 * view and one RecyclerView. The inflate overloads delegate to bind, which looks up the two
 * children in order and throws a NullPointerException that names the first missing ID.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class ActivityAlarmSystemBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final View actionBarLayout;
    /**
     * Holds the same object as rootView, since bind passes the root into both slots.
     */
    public final ConstraintLayout activityAlarmSystem;
    public final RecyclerView rvList;

    private ActivityAlarmSystemBinding(ConstraintLayout rootView, View actionBarLayout, ConstraintLayout activityAlarmSystem, RecyclerView rvList) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.activityAlarmSystem = activityAlarmSystem;
        this.rvList = rvList;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAlarmSystemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAlarmSystemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout root, and addView
        // attaches it only when asked; a null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.activity_alarm_system, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAlarmSystemBinding bind(View rootView) {
        int id = R.id.action_bar_layout;
        View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionBarLayout != null) {
            // The root is cast only once the action bar exists; a root of another type throws
            // ClassCastException here.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            int id2 = R.id.rvList;
            RecyclerView rvList = (RecyclerView) ViewBindings.findChildViewById(rootView, id2);
            if (rvList != null) {
                return new ActivityAlarmSystemBinding(constraintLayout, actionBarLayout, constraintLayout, rvList);
            }
            // The action bar was found but the list was not, so id switches to the list's ID for
            // the error below.
            id = id2;
        }
        // If both views are missing, id still holds the action bar ID, because that lookup runs
        // first.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
