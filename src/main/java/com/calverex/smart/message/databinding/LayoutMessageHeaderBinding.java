/*
 * Binds the message list header layout, whose root is a RelativeLayout, to typed fields for its
 * edit icon, select checkbox, selection row, edit text and title. The inflate overloads pass the
 * inflated root to bind, which resolves the five children in a fixed order and builds the binding
 * only when all of them exist. Otherwise it throws a NullPointerException naming the first missing
 * ID.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class LayoutMessageHeaderBinding implements ViewBinding {

    private final RelativeLayout rootView;
    public final ImageView ivEdit;
    public final CheckBoxWithAnim ivSelect;
    public final LinearLayout llMessageSelect;
    /**
     * Holds the same object as rootView; bind casts the root once and passes that value into both
     * slots.
     */
    public final RelativeLayout rlMessageHeader;
    public final TextView tvEdit;
    public final TextView tvTitle;

    private LayoutMessageHeaderBinding(RelativeLayout rootView, ImageView ivEdit, CheckBoxWithAnim ivSelect, LinearLayout llMessageSelect, RelativeLayout rlMessageHeader, TextView tvEdit, TextView tvTitle) {
        this.rootView = rootView;
        this.ivEdit = ivEdit;
        this.ivSelect = ivSelect;
        this.llMessageSelect = llMessageSelect;
        this.rlMessageHeader = rlMessageHeader;
        this.tvEdit = tvEdit;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static LayoutMessageHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutMessageHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the header root, which bind
        // needs; attaching is done below only when requested.
        View root = inflater.inflate(R.layout.layout_message_header, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order, iv_edit through tv_title, and each one is tried only if the one
     * before it succeeded.
     */
    public static LayoutMessageHeaderBinding bind(View rootView) {
        int id = R.id.iv_edit;
        ImageView ivEdit = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivEdit != null) {
            int id2 = R.id.iv_select;
            CheckBoxWithAnim ivSelect = (CheckBoxWithAnim) ViewBindings.findChildViewById(rootView, id2);
            if (ivSelect != null) {
                int id3 = R.id.ll_message_select;
                LinearLayout llMessageSelect = (LinearLayout) ViewBindings.findChildViewById(rootView, id3);
                if (llMessageSelect != null) {
                    // The root is cast only after the first three children are found, so a wrong
                    // root type surfaces as ClassCastException only when none of those three is
                    // missing.
                    RelativeLayout rlMessageHeader = (RelativeLayout) rootView;
                    int id4 = R.id.tv_edit;
                    TextView tvEdit = (TextView) ViewBindings.findChildViewById(rootView, id4);
                    if (tvEdit != null) {
                        int id5 = R.id.tv_title;
                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id5);
                        if (tvTitle != null) {
                            // rlMessageHeader fills both the rootView and rlMessageHeader
                            // parameters, so getRoot returns the same RelativeLayout as that
                            // public field.
                            return new LayoutMessageHeaderBinding(rlMessageHeader, ivEdit, ivSelect, llMessageSelect, rlMessageHeader, tvEdit, tvTitle);
                        }
                        // tv_edit was found and tv_title was not; for example, a layout missing
                        // only tv_title reports tv_title here.
                        id = id5;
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
        // id holds the ID of the first lookup that returned null; getResourceName turns it into
        // the full resource name used in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
