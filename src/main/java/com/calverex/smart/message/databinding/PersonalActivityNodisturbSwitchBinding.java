/*
 * Binds the personal_activity_nodisturb_switch layout to final public fields. Its LinearLayout
 * root holds three RecyclerViews, a NotificationTipView, a RelativeLayout and two TextViews.
 * inflate builds the tree and hands it to bind, which resolves the seven children in a fixed
 * order. bind either returns a complete holder or throws naming the first id it could not find.
 * Nothing is cached or shared between instances, so each inflate or bind call yields a fresh
 * holder over its own views.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.remind.view.NotificationTipView;

public final class PersonalActivityNodisturbSwitchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NotificationTipView notificationTipView;

    @NonNull
    public final RelativeLayout rlLineSwitch;

    /**
     * The three RecyclerViews are separate children. bind looks them up in the order message,
     * notify, system, and that order decides which one the error reports when more than one is
     * missing.
     */
    @NonNull
    public final RecyclerView rvMessageSwitch;

    @NonNull
    public final RecyclerView rvNotifySwitch;

    @NonNull
    public final RecyclerView rvSystemSwitch;

    @NonNull
    public final TextView tvLineMessage;

    @NonNull
    public final TextView tvSystemAlarm;

    private PersonalActivityNodisturbSwitchBinding(@NonNull LinearLayout rootView,
            @NonNull NotificationTipView notificationTipView, @NonNull RelativeLayout rlLineSwitch,
            @NonNull RecyclerView rvMessageSwitch, @NonNull RecyclerView rvNotifySwitch,
            @NonNull RecyclerView rvSystemSwitch, @NonNull TextView tvLineMessage, @NonNull TextView tvSystemAlarm) {
        this.rootView = rootView;
        this.notificationTipView = notificationTipView;
        this.rlLineSwitch = rlLineSwitch;
        this.rvMessageSwitch = rvMessageSwitch;
        this.rvNotifySwitch = rvNotifySwitch;
        this.rvSystemSwitch = rvSystemSwitch;
        this.tvLineMessage = tvLineMessage;
        this.tvSystemAlarm = tvSystemAlarm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalActivityNodisturbSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no parent to build LayoutParams from. The root
        // therefore has no LayoutParams until something adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalActivityNodisturbSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.personal_activity_nodisturb_switch, parent, false);
        if (attachToParent) {
            // The root is added here instead of passing true to the inflater, which would return
            // the parent. This way the method always binds the inflated root itself.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalActivityNodisturbSwitchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.notification_tip_view;
            // NotificationTipView is an app view type. The local's declared type sets the target
            // of the unchecked cast, so a different class under this id throws ClassCastException.
            NotificationTipView notificationTipView = ViewBindings.findChildViewById(rootView, id);
            if (notificationTipView == null) {
                break missingId;
            }

            id = R.id.rl_line_switch;
            RelativeLayout rlLineSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rlLineSwitch == null) {
                break missingId;
            }

            id = R.id.rv_message_switch;
            RecyclerView rvMessageSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rvMessageSwitch == null) {
                break missingId;
            }

            id = R.id.rv_notify_switch;
            RecyclerView rvNotifySwitch = ViewBindings.findChildViewById(rootView, id);
            if (rvNotifySwitch == null) {
                break missingId;
            }

            id = R.id.rv_system_switch;
            RecyclerView rvSystemSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rvSystemSwitch == null) {
                break missingId;
            }

            id = R.id.tv_line_message;
            TextView tvLineMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvLineMessage == null) {
                break missingId;
            }

            id = R.id.tvSystemAlarm;
            TextView tvSystemAlarm = ViewBindings.findChildViewById(rootView, id);
            if (tvSystemAlarm == null) {
                break missingId;
            }

            // Every local is non-null at this point, matching the @NonNull fields. The root must
            // be a LinearLayout, or the cast throws.
            return new PersonalActivityNodisturbSwitchBinding((LinearLayout) rootView, notificationTipView,
                    rlLineSwitch, rvMessageSwitch, rvNotifySwitch, rvSystemSwitch, tvLineMessage, tvSystemAlarm);
        }
        // Reached only through a break, with id still holding the value set just before the failed
        // lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
