/*
 * Binds the alarm message frame layout to typed fields: a divider, the filter content and filter
 * head layouts, a sticky header, an empty-state text, the message RecyclerView and an overlay
 * mask. Both inflate overloads end in bind. It resolves the seven children in a fixed order and
 * builds the binding only when every lookup succeeds. Otherwise it throws a NullPointerException
 * naming the first ID it could not find. The root ConstraintLayout is exposed twice, as getRoot
 * and as messageContent.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.message.alarmmessage.NewMessageStickyHeadView;
import com.calverex.smart.message.base.activity.message.alarmmessage.NewSecurityMessageFilterContentLayout;
import com.calverex.smart.message.base.activity.message.alarmmessage.NewSecurityMessageFilterHeadLayout;

public final class NewAlarmMessageFrameBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final View aiTagsDivider;
    public final NewSecurityMessageFilterContentLayout flFilterContent;
    public final NewSecurityMessageFilterHeadLayout flFilterHead;
    public final NewMessageStickyHeadView flStickyHead;
    /**
     * Declared as a TextView even though its ID begins with iv; bind casts the found view to
     * TextView, so a view of another type there throws ClassCastException.
     */
    public final TextView ivMessageNone;
    /**
     * Holds the same object as rootView, because bind passes the root cast into both constructor
     * slots.
     */
    public final ConstraintLayout messageContent;
    public final RecyclerView rvMessage;
    public final View vOverlayMask;

    /**
     * Private, so instances come only from bind, which has already checked every child for null.
     */
    private NewAlarmMessageFrameBinding(ConstraintLayout rootView, View aiTagsDivider, NewSecurityMessageFilterContentLayout flFilterContent, NewSecurityMessageFilterHeadLayout flFilterHead, NewMessageStickyHeadView flStickyHead, TextView ivMessageNone, ConstraintLayout messageContent, RecyclerView rvMessage, View vOverlayMask) {
        this.rootView = rootView;
        this.aiTagsDivider = aiTagsDivider;
        this.flFilterContent = flFilterContent;
        this.flFilterHead = flFilterHead;
        this.flStickyHead = flStickyHead;
        this.ivMessageNone = ivMessageNone;
        this.messageContent = messageContent;
        this.rvMessage = rvMessage;
        this.vOverlayMask = vOverlayMask;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static NewAlarmMessageFrameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewAlarmMessageFrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the frame root rather than the parent;
        // attachment is done by hand below.
        View root = inflater.inflate(R.layout.new_alarm_message_frame, parent, false);
        // A null parent together with attachToParent true throws a NullPointerException in the
        // addView call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is tried only if the previous one succeeded, so the order here decides which ID
     * appears in the error when several are missing.
     */
    public static NewAlarmMessageFrameBinding bind(View rootView) {
        int id = R.id.ai_tags_divider;
        View aiTagsDivider = ViewBindings.findChildViewById(rootView, id);
        if (aiTagsDivider != null) {
            int id2 = R.id.fl_filter_content;
            NewSecurityMessageFilterContentLayout flFilterContent = (NewSecurityMessageFilterContentLayout) ViewBindings.findChildViewById(rootView, id2);
            if (flFilterContent != null) {
                int id3 = R.id.fl_filter_head;
                NewSecurityMessageFilterHeadLayout flFilterHead = (NewSecurityMessageFilterHeadLayout) ViewBindings.findChildViewById(rootView, id3);
                if (flFilterHead != null) {
                    int id4 = R.id.fl_sticky_head;
                    NewMessageStickyHeadView flStickyHead = (NewMessageStickyHeadView) ViewBindings.findChildViewById(rootView, id4);
                    if (flStickyHead != null) {
                        int id5 = R.id.iv_message_none;
                        TextView ivMessageNone = (TextView) ViewBindings.findChildViewById(rootView, id5);
                        if (ivMessageNone != null) {
                            // The cast is deferred until the first five children are found, so a
                            // wrong root type throws ClassCastException only after those lookups
                            // succeed.
                            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                            int id6 = R.id.rv_message;
                            RecyclerView rvMessage = (RecyclerView) ViewBindings.findChildViewById(rootView, id6);
                            if (rvMessage != null) {
                                int id7 = R.id.v_overlay_mask;
                                View vOverlayMask = ViewBindings.findChildViewById(rootView, id7);
                                if (vOverlayMask != null) {
                                    // constraintLayout fills both rootView and messageContent; the
                                    // seven children fill the remaining fields in declaration
                                    // order.
                                    return new NewAlarmMessageFrameBinding(constraintLayout, aiTagsDivider, flFilterContent, flFilterHead, flStickyHead, ivMessageNone, constraintLayout, rvMessage, vOverlayMask);
                                }
                                // Only the overlay mask is missing on this path, so id takes its
                                // ID.
                                id = id7;
                            } else {
                                // Each else branch stores the ID of the lookup that just failed,
                                // so the throw below needs no other state.
                                id = id6;
                            }
                        } else {
                            id = id5;
                        }
                    } else {
                        id = id4;
                    }
                } else {
                    id = id3;
                }
            } else {
                id = id2;
            }
        }
        // For example, if ai_tags_divider and fl_filter_content are found but fl_filter_head is
        // not, id becomes id3 and the message names fl_filter_head, whatever later children are
        // also missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
